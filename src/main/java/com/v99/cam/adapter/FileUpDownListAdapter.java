/*
 * Binds a list of file-transfer entries to rows that show the file name, transferred and total
 * size, a progress bar, and two buttons. The adapter keeps a reference to the caller's list, not a
 * copy, so changes to that list appear on the next redraw. Each row's buttons get a fresh
 * MenuClickListener bound to that row's entry. The listener checks which button was pressed and
 * forwards the entry to the one registered OnMenuClickListener.
 */
package com.v99.cam.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanviren.bean.FileTransExtBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;

import java.util.ArrayList;

public class FileUpDownListAdapter extends BaseAdapter{
    private LayoutInflater inflator;
    
    /**
     * Replaced wholesale by SetSelectedItem; getView does not read it.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();
    private ArrayList<FileTransExtBean> mArrayList ;
    protected Context                   mContext;

    private OnMenuClickListener mListener;
    /**
     * Reassigned on every getView call, so it holds the holder of the row bound most recently.
     */
    private ViewHolder holder = null;
    public FileUpDownListAdapter(Context cxt,ArrayList<FileTransExtBean> al) {
        inflator = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArrayList = al;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row; the holder rides
     * in the row's tag.
     */
    private class ViewHolder{
        TextView    fileName;
        TextView    fileSize;
        SeekBar seekPercent;
        ImageButton fileStatusChg;
        ImageButton fileTransDel;
    }
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        
        String filename, fsize;
        long size, total;
        long percent;
        int pos;

        // A recycled row already carries its holder in its tag, so inflation happens only when
        // there is no view to reuse.
        if(v == null){
            v = inflator.inflate(R.layout.file_updown_list_item, null);
            holder = new ViewHolder();
            holder.fileName = v.findViewById(R.id.tv_fname);
            holder.fileSize = v.findViewById(R.id.tv_fsize);
            holder.seekPercent = v.findViewById(R.id.sb_persent);
            holder.fileStatusChg = v.findViewById(R.id.ibtn_status);
            holder.fileTransDel = v.findViewById(R.id.ibtn_cancel);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        
        int status = mArrayList.get(i).getStatus();
        // status 1: transfer is paused, so offer "play"
        if(status == 1) {
            LogUtils.log("FileTrans set "+mArrayList.get(i).getFilename()+"status ="+status);
            holder.fileStatusChg.setImageResource(R.mipmap.ic_media_play);
        }else{
            LogUtils.log("FileTrans set "+mArrayList.get(i).getFilename()+"status ="+status);
            holder.fileStatusChg.setImageResource(R.mipmap.ic_media_pause);
        }
        //size
        long offset = mArrayList.get(i).getOffset();
        String unit = "MB";
        // Sizes use decimal units with integer division, so remainders are dropped: an offset of
        // 2,500,000 gives 2500, which is over 1000, so it shows "2MB". An offset of 800,000 shows
        // "800KB". An offset of exactly 1,000,000 gives 1000, which is not over 1000, so it shows
        // "1000KB".
        size = offset/1000;
        if(size >1000){
            unit = "MB";
            size = size/1000;
        }else {
            unit = "KB";
        }
        fsize = ""+size+unit;
        //total
        long length = mArrayList.get(i).getSize();
        unit = "MB";
        // Same conversion for the total length, which is appended after " / ".
        total = length/1000;
        if(total >1000){
            unit = "MB";
            total = total/1000;
        }else {
            unit = "KB";
        }
        fsize += " / ";
        fsize += ""+total+unit;
        //FileName
        filename = mArrayList.get(i).getFilename();
        // Keeps only the part after the last slash; for example, "a/b/c.mp4" becomes "c.mp4".
        if(filename.contains("/")) {
            pos = mArrayList.get(i).getFilename().lastIndexOf("/");
            filename = filename.substring(pos + 1,filename.length());
        }
        holder.fileName.setText(IlnkUtils.getShortName(filename,18*2));
        holder.fileSize.setText(fsize);
        // A zero length would divide by zero, so progress is then shown as zero.
        if(length>0) {
            // Multiplying before dividing keeps integer precision: an offset of 250 on a length of
            // 1000 gives 25.
            percent = offset * 100 / length;
            LogUtils.log("Percent======" + offset + "/" + length + " =" + percent);
            holder.seekPercent.setProgress((int) percent);
        } else {
            holder.seekPercent.setProgress(0);
        }
        // Listeners are rebuilt on each bind so a recycled row's buttons act on the entry now
        // shown, not the one it showed before.
        holder.fileStatusChg.setOnClickListener(new MenuClickListener(mArrayList.get(i)));
        holder.fileTransDel.setOnClickListener(new MenuClickListener(mArrayList.get(i)));

        return v;
    }

    public void SetSelectedItem(SparseBooleanArray checkedItems) {
        this.checkedItems = checkedItems;
    }


    
    /**
     * One instance is attached to each button; it tells the buttons apart by view id.
     */
    public class MenuClickListener implements View.OnClickListener{
        private FileTransExtBean data;

        public MenuClickListener(FileTransExtBean dt){
            data = dt;
        }

        @Override
        public void onClick(View v) {
            LogUtils.log("FILE_DOWNLOAD_CANCELXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            // With no listener registered, clicks do nothing.
            if(mListener == null) return;
            LogUtils.log("FILE_DOWNLOAD_CANCELYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
            switch (v.getId()){
                case R.id.ibtn_status:
                    LogUtils.log("FILE_DOWNLOAD_CANCELWWWWWWWWWWWWWWWWWWWWWWWWWW");
                    mListener.onStatusClick(data);
                    break;

                case R.id.ibtn_cancel:
                    LogUtils.log("FILE_DOWNLOAD_CANCELZZZZZZZZZZZZZZZZZZZZZZZ");
                    mListener.onCancelClick(data);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Callbacks receive the entry whose row was clicked.
     */
    public interface OnMenuClickListener {
        public void onStatusClick(FileTransExtBean data);
        public void onCancelClick(FileTransExtBean data);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null makes clicks do nothing.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener){
        mListener = listener;
    }
}
