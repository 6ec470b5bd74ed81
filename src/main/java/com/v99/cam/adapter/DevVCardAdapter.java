/*
 * Shows a list of FileBean entries as file rows with a name, size, date, time, type icon and
 * selection checkbox. BaseXAdapter gets a MyViewHolder from newItemView; the holder binds its
 * views once in initBind and fills them for each item in bindingData. The date and time text come
 * from the second underscore-separated field of the file name. The shared popChk flag set by
 * setChkVisible decides whether every row shows its checkbox area, and the checkbox writes its
 * state straight back into the FileBean.
 */
package com.v99.cam.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanviren.bean.FileBean;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseXAdapter;
import com.nicky.framework.utils.DateUtil;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;

import java.util.List;

public class DevVCardAdapter extends BaseXAdapter<FileBean> {

    private boolean popChk = false;

    public DevVCardAdapter(Context context) {
        super(context);
    }

    public DevVCardAdapter(Context context, List<FileBean> datas) {
        super(context, datas);
    }

    public String getTime(String file) {
        String svName = "";
        try {
            // The name needs at least three underscore-separated parts. For
            // 12_1457160000_60_3_0.avi, the second part becomes (1457160000 - 28800) * 1000 =
            // 1457131200000 before formatting. Shorter names, or any exception such as split on a
            // null name, give an empty string after the stack trace is printed.
            String[] sNames = file.split("_");
            if (sNames.length > 2) {
                svName =
                        DateUtil.getTimeStr((StringUtils.toLong(sNames[1].trim()) - 28800) * 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return svName;
    }

    /**
     * Uses the same parsing as getTime but formats with DateUtil.getDateStr3. Only the split is
     * inside the try block; a null name there yields an empty string, while the number conversion
     * and formatting run outside it.
     */
    public String getDate(String file) {
        String svDate = "";
        String[] sNames = null;
        try {
            sNames = file.split("_"); // 12_1457160000_60_3_0.avi
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (sNames != null && sNames.length > 2) {
            svDate = DateUtil.getDateStr3(((StringUtils.toLong(sNames[1].trim())) - 28800) * 1000);
        }

        return svDate;
    }

    //======================AdapterInterface=========================


    public void setChkVisible(int position, boolean bShow) {
        // The flag is shared by all rows, and the position argument is only logged. Rows already
        // on screen change only when bindingData runs for them again.
        this.popChk = bShow;
        Log.i("FolderFileAty", "adapter:position is " + position);

    }

    //////////////////////////////////////// ViewHolder ////////////////////////////////////////
    class MyViewHolder extends ViewHolder<FileBean> {
        @BindView(R.id.bg_item)
        LinearLayout bgItem;
        @BindView(R.id.iv_item)
        ImageView ivItem;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_chk)
        View llChk;
        @BindView(R.id.chk_file)
        CheckBox chkFile;

        @Override
        public void initBind(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindingData(View rootView, final FileBean data) {

            tvName.setText(data.getFilename());
            tvSize.setText(FileUtil.FormetFileSize(data.getSize()));
            tvDate.setText(getDate(data.getFilename()));
            tvTime.setText(getTime(data.getFilename()));

            // The listener is attached before the setChecked call below. That call therefore
            // writes the item's own value back into this data, and a recycled row's previous
            // listener has already been replaced, so the earlier item is not touched.
            chkFile.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton chkBox, boolean bChecked) {
                    data.setSelect(bChecked);
                }
            });

            // Directories hide the size. Other files get their icon from isPic, then isVideo, and
            // every remaining kind shows the log icon.
            if (data.isDir()) {
                ivItem.setImageResource(R.mipmap.st_dir);
                tvSize.setVisibility(View.GONE);
            } else {
                tvSize.setVisibility(View.VISIBLE);
                if (data.isPic()) {
                    ivItem.setImageResource(R.mipmap.st_filetype_photo);
                } else if (data.isVideo()) {
                    ivItem.setImageResource(R.mipmap.st_filetype_video);
                } else {
                    ivItem.setImageResource(R.mipmap.st_filetype_log);
                }
            }
            if (popChk) {
                llChk.setVisibility(View.VISIBLE);
            } else {
                llChk.setVisibility(View.GONE);
            }
            if (data.isSelect()) {
                chkFile.setChecked(true);
            } else {
                chkFile.setChecked(false);
            }

        }

        @Override
        public void updateConvertView(View rootView, FileBean fileBean, int position) {
            super.updateConvertView(rootView, fileBean, position);
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_list_file;
        }
    }

    @Override
    protected ViewHolder<FileBean> newItemView() {
        return new MyViewHolder();
    }
}
