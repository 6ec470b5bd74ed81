/*
 * Drives an expandable list of playback files, with PlayBackFileGroup headers over
 * PlayBackFileBean children, and picks photo or video child rows from the constructor's type. Each
 * holder's bindingData fills a row from its bean or group, and updateConvertView attaches click
 * handlers. In edit mode those handlers toggle selection, keep the shared counters mSelectedCount,
 * mCrntGroupPosition and mPresGroupPosition in step, redraw, and report through OnCheckListener.
 * Outside edit mode a click goes to the photo or video listener. The adapter-level selection
 * methods act on every group and reset or recompute mSelectedCount.
 */
package com.v99.cam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanviren.IlnkService;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseXExpandAdapter;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.utils.EdwinFileUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayBackAdapter extends BaseXExpandAdapter<PlayBackFileBean,PlayBackFileGroup> {
    /**
     * Chooses the child holder: 1 gives video rows, while 0 and any other value give photo rows.
     */
    private int type = 0;
    private OnPhotoClickListener mPhotoListener;
    private OnVideoClickListener mVideoListener;
    private OnCheckListener mOnCheckListener;
    private OnItemLongClickListener mItemLongListener;
    /**
     * Read when rows bind, to show or hide check icons, and when a row is clicked, to choose
     * between toggling selection and opening the item.
     */
    protected boolean isEditMode = false;
    /**
     * Gates the optional log calls in the click handlers and bind code; false keeps them silent.
     */
    private boolean mydebug = false;
    /**
     * Group position passed to OnCheckListener: the group of the most recent selection, or the
     * fallback in mPresGroupPosition once a group loses its selections.
     */
    private int mCrntGroupPosition = 0;
    /**
     * Fallback for mCrntGroupPosition. It takes the current position when a group holds two or
     * more selections, and is copied back when a group's selections drop to zero or a group is
     * unchecked.
     */
    private int mPresGroupPosition = 0;

    public VideoPlayBackAdapter(Context context, int type, List<PlayBackFileGroup> list ) {
        super(context, list);
        this.type = type;
    }
    @Override
    protected GroupViewHolder newGroupItemView() {
        return new EdwinVideoGroupViewHolder();
    }

    @Override
    protected ChildViewHolder newChildItemView() {
        if( type == 0 )
            return new PhotoChildViewHolder();
        else if( type == 1 )
            return new VideoChildViewHolder();
        else
            return new PhotoChildViewHolder();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only stores the flag; rows show or hide their check icons after they are bound again.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setPhotoListener(OnPhotoClickListener mPhotoListener) {
        this.mPhotoListener = mPhotoListener;
    }

    public void setVideoListener(OnVideoClickListener mVideoListener) {
        this.mVideoListener = mVideoListener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.mOnCheckListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongListener = listener;
    }


///////////////////////////////////////////////////////////////////////////////////////////
    class PhotoChildViewHolder extends ChildViewHolder<PlayBackFileBean, PlayBackFileGroup> {
        /**
         * These fields stay null until initBind runs ButterKnife.bind on the row view; the ids
         * come from item_extlst_child_video.
         */
        @BindView(R.id.iv_bg)
        ImageView ivItem;
        @BindView(R.id.tv_dev)
        TextView tvDev;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_sizev)
        TextView tvSize;
        @BindView(R.id.tv_res)
        TextView tvType;
        @BindView(R.id.tv_startv)
        TextView tvTime;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.chk_label)
        ImageView chkSelect;
        @BindView(R.id.item_container)
        View llItem;

        @Override
        public void initBind(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindingData(View convertView, PlayBackFileGroup group, PlayBackFileBean data) {
            String devName = "";
            int recType = 0;
            String recTypeStr = "";
            data.getTime();
            int videoSize = data.getRec_size();
            devName = data.getP2pID();
            // For the local device's own id, the device text becomes the "myself" string followed
            // by the id in parentheses; any other id is shown unchanged.
            if( IlnkUtils.isSameId( data.getP2pID(), IlnkService.p2pParam.getP2pID() )) {
                devName = mContext.getString(R.string.str_myself) + "(" + devName + ")";
                tvDev.setText(devName);
            }
            else {
                tvDev.setText( data.getP2pID() );
            }
            recTypeStr = data.getRecTypeStr();
            // With a null or empty type string, tvType is not written at all and keeps whatever it
            // showed before.
            if( recTypeStr != null && recTypeStr.length() > 0 ) {
                recType = StringUtils.toInt(recTypeStr);
                String strRecType="";
                // Starts with the time icon. In this photo row only type 1 swaps it, for the hand
                // icon; types 2, 3, 5 and unknown all show the time icon.
                Drawable img = mContext.getResources().getDrawable(R.mipmap.rec_icon_time);
                switch( recType ) {
                    case 1:
                        strRecType = mContext.getString(R.string.cap_type_hand);
                        img = mContext.getResources().getDrawable(R.mipmap.rec_icon_hand);
                        break;
                    case 2:
                        strRecType = mContext.getString(R.string.cap_type_auto);
                        break;
                    case 3:
                        strRecType = mContext.getString(R.string.snapshot_alaram);
                        img = mContext.getResources().getDrawable(R.mipmap.rec_icon_time);
                        break;
                    case 5:
                        strRecType = mContext.getString(R.string.str_lapsedrecording);
                        break;
                    default:
                        strRecType = mContext.getString(R.string.record_type_unknown);
                        break;
                }

                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size before it is attached.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); //这句话是前提
                tvType.setText(strRecType);
                tvType.setCompoundDrawables(img, null, null, null);          //画上去
            }

            String strSizeUnit = IlnkUtils.getStrOfSize( videoSize );
            tvSize.setText(strSizeUnit);
            String strTime = data.getTime() + "";
            tvTime.setText( strTime );
            // A selected bean shows its start time in red and an unselected one in gray.
            // chkSelect's selected state mirrors the same flag.
            int colorSelected = Color.GRAY;
            if(  data.isSelected() )
                colorSelected = Color.RED;
            tvTime.setTextColor( colorSelected );
            chkSelect.setSelected(data.isSelected());
            if( data.isOnPeer() )
                tvLocation.setText(R.string.str_remote);
            else
                tvLocation.setText( R.string.str_local );
            // A fresh listener is made on every bind so the check icon of a recycled row acts on
            // the bean it currently shows.
            chkSelect.setOnClickListener(new MenuClickListener(data));
            if( mydebug ) LogUtils.log("devBackgroud="+data.getBgPath());
            // Thumbnail order: first the bean's background path if that file exists, loaded with
            // memory and disk caching off so each bind reads the file again. Next, a .jpg of the
            // same name in the photo directory under the device id. Last, the home_on image.
            if( FileUtil.isFileExist( data.getBgPath() )) {
                if( mydebug ) LogUtils.log("get devBackgroud="+data.getBgPath());
                Glide.with(mContext)
                        .load(data.getBgPath())
                        .skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.bg_photo_loading)
                        .error(R.mipmap.home_on)
                        .crossFade()
                        .into(ivItem);
            } else {
                // Example: a record named clip7.jpg gives nameNoExt clip7 and the path photoDir +
                // id + "/clip7.jpg". A name without .jpg gives null, and the check below then
                // falls through to home_on.
                int idxOfExt = data.getRec_name().indexOf(".jpg");
                String nameNoExt = idxOfExt >= 0 ? data.getRec_name().substring(0,idxOfExt) : null;
                String filePath = EdwinFileUtil.getPhotoDirPath(mContext,false) + data.getP2pID() + "/" + nameNoExt + ".jpg";
                if( mydebug ) LogUtils.log("nameNoExt="+nameNoExt+",filePath="+filePath);
                if( nameNoExt != null && FileUtil.isFileExist(filePath) ) {
                    Glide.with(mContext)
                            .load(filePath)
                            .centerCrop()
                            .error(R.mipmap.home_on)
                            .crossFade()
                            .into(ivItem);
                }
                else {
                    ivItem.setImageResource(R.mipmap.home_on);
                }
            }

            // Set on every bind so a recycled row follows the current edit mode.
            int visible = isEditMode ? View.VISIBLE : View.GONE;
            chkSelect.setVisibility( visible );
        }

        /**
         * Listeners are replaced on every call so they capture this row's bean and positions;
         * isEditMode is read when a click fires, not when the listener is attached.
         */
        @Override
        public void updateConvertView(View convertView, PlayBackFileGroup group, final int groupPosition, final PlayBackFileBean data, final int childPosition) {
            //set the click listener for the entire view
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //select/unselect child if we currently are in edit mode
                    if (isEditMode()) {
                        //toggle child selection status
                        data.toggle();
                        //update item view UI then report the changes
                        if( data.isSelected() ) {
                            // Counter trace: two picks in group 2 make pres 2. A pick in group 3
                            // then makes crnt 3. Deselecting that pick empties group 3, so crnt
                            // returns to 2.
                            mSelectedCount++;
                            mCrntGroupPosition = groupPosition;
                            PlayBackFileGroup g = (PlayBackFileGroup)getGroup(groupPosition);
                            // Only a group with at least two selections becomes the fallback
                            // position.
                            if( g.getSelectedCount() > 1 ) {
                                mPresGroupPosition = mCrntGroupPosition;
                            }
                        }
                        else {
                            // The count of the group is read after the toggle, so zero here means
                            // this was the group's last selected child.
                            mSelectedCount--;
                            PlayBackFileGroup g = (PlayBackFileGroup)getGroup(groupPosition);
                            if( g.getSelectedCount() == 0 ) {
                                mCrntGroupPosition = mPresGroupPosition;
                            }
                        }
                        // Redraws every row so time colors and check icons reflect the toggle
                        // before the listener is told.
                        VideoPlayBackAdapter.this.notifyDataSetChanged();
                        if (mOnCheckListener != null) {
                            if( mydebug )LogUtils.log("mOnCheckListener:isEditMode=" +isEditMode + ",isSelectedAll=" + isSelectAll()+",selectedCount=" + mSelectedCount );
                            //have the selectedAll and selectedCounts reported back to the listener's module
                            mOnCheckListener.OnCheckChange( isSelectAll(), mSelectedCount, mCrntGroupPosition );
                        }
                    } else {
                        // Returns early when ClickUtil.isFastClick reports true, before any state
                        // is changed.
                        if (ClickUtil.isFastClick(mContext, view))
                            return;
                        // Outside edit mode a photo tap marks its bean selected, and so shows its
                        // time in red, without changing mSelectedCount. The bean is then handed to
                        // the photo listener.
                        data.setSelected(true);
                        VideoPlayBackAdapter.this.notifyDataSetChanged();
                        if( mPhotoListener != null ) {
                            if (mydebug)
                                LogUtils.log("mPhotoListener:isEditMode=" + isEditMode + ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                            mPhotoListener.OnPhotoClick(group, groupPosition, data, childPosition);
                        }
                    }
                }
            });
            
            // Outside edit mode a long press marks the bean selected without changing
            // mSelectedCount; in edit mode the click that follows toggles and counts it. The bean
            // is then handed to mItemLongListener.
            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //set child select status to true and notify
                    if( !isEditMode() ) data.setSelected(true);
                    VideoPlayBackAdapter.this.notifyDataSetChanged();
                    if( mItemLongListener != null ) {
                        if (mydebug)
                            LogUtils.log("mVideoListener:isEditMode=" +isEditMode + ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                        mItemLongListener.OnItemLongClick(group, groupPosition, data, childPosition);
                    }
                    // Returning false leaves the long press unhandled, so the view still fires its
                    // click on release; that click is what toggles the item in edit mode or opens
                    // it otherwise.
                    return false;
                }
            });
        }

        @Override
        public int inflateViewId() {
            // Both child holders inflate this one row layout, which is why their view ids match.
            return R.layout.item_extlst_child_video;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    class VideoChildViewHolder extends ChildViewHolder<PlayBackFileBean, PlayBackFileGroup> {
        /**
         * Filled by ButterKnife.bind in initBind, using the same layout ids as the photo row.
         */
        @BindView(R.id.iv_bg)
        ImageView ivItem;
        @BindView(R.id.tv_dev)
        TextView tvDev;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_sizev)
        TextView tvSize;
        @BindView(R.id.tv_res)
        TextView tvType;
        @BindView(R.id.tv_startv)
        TextView tvTime;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.chk_label)
        ImageView chkSelect;
        @BindView(R.id.item_container)
        View llItem;

        @Override
        public void initBind(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindingData(View convertView, PlayBackFileGroup group, PlayBackFileBean data) {
            int recType = 0;
            String recTypeStr = "";
            data.getTime();
            String videoDuration = mContext.getString(R.string.str_time_duration);
            int playTime = data.getVideoPlayTime();
            String strUnitSecond = mContext.getString(R.string.unit_sec);
            int videoSize = data.getRec_size();
            // Unlike the photo row, the local device is shown only by the "myself" string, without
            // its id.
            if( IlnkUtils.isSameId( data.getP2pID(), IlnkService.p2pParam.getP2pID() )) {
                tvDev.setText(R.string.str_myself);
            }
            else {
                tvDev.setText( data.getP2pID() );
            }
            recTypeStr = data.getRecTypeStr();
            if( recTypeStr != null && recTypeStr.length() > 0 ) {
                recType = StringUtils.toInt(recTypeStr);
                String strRecType="";
                // Starts with the time icon. Type 1 switches to the hand icon and type 3 to the
                // alarm icon; types 2, 5 and unknown keep the time icon.
                Drawable img = mContext.getResources().getDrawable(R.mipmap.rec_icon_time);
                switch( recType ) {
                    case 1:
                        strRecType = mContext.getString(R.string.record_type_hand);
                        img = mContext.getResources().getDrawable(R.mipmap.rec_icon_hand);
                        break;
                    case 2:
                        strRecType = mContext.getString(R.string.record_type_auto);
                        break;
                    case 3:
                        strRecType = mContext.getString(R.string.video_alaram);
                        img = mContext.getResources().getDrawable(R.mipmap.rec_icon_alarm);
                        break;
                    case 5:
                        strRecType = mContext.getString(R.string.str_lapsedrecording);
                        break;
                    default:
                        strRecType = mContext.getString(R.string.record_type_unknown);
                        break;
                }
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); //这句话是前提
                tvType.setCompoundDrawables(img, null, null, null);          //画上去
                tvType.setText(strRecType);
            }

            String strSizeUnit = IlnkUtils.getStrOfSize(videoSize);
            tvSize.setText(strSizeUnit);
            String strTime = data.getTime()+"";
            tvTime.setText( strTime );
            // The play time is treated as seconds and turned into an hour, minute and second
            // string by getStrOfDuration.
            tvDuration.setText(getStrOfDuration(data.getVideoPlayTime()) );
            int colorSelected = Color.GRAY;
            if( data.isSelected())
                colorSelected = Color.RED;

            tvTime.setTextColor( colorSelected );
            chkSelect.setSelected(data.isSelected());
            if( data.isOnPeer() )
                tvLocation.setText(R.string.str_remote);
            else
                tvLocation.setText( R.string.str_local );
            chkSelect.setOnClickListener(new VideoPlayBackAdapter.MenuClickListener(data));
            if( FileUtil.isFileExist( data.getBgPath() )) {
                if( mydebug ) LogUtils.log("get devBackgroud="+data.getBgPath());
                Glide.with(mContext)
                        .load(data.getBgPath())
                        .skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.drawable.bg_photo_loading)
                        .error(R.mipmap.home_on)
                        .crossFade()
                        .into(ivItem);
            } else {
                // Example: clip7.avi gives the thumbnail path photoDir + id + "/clip7.jpg".
                // Because the test is > 0, a name lacking .avi or starting with it shows home_on.
                int idxOfExt = data.getRec_name().indexOf(".avi");
                if (mydebug) LogUtils.log("idxOfExt="+idxOfExt+",fNameExt=" + data.getRec_name());
                if( idxOfExt > 0 )  {
                    String nameNoExt = data.getRec_name().substring(0,idxOfExt);
                    String filePath = EdwinFileUtil.getPhotoDirPath(mContext,false) + data.getP2pID() + "/" + nameNoExt + ".jpg";
                    if( mydebug ) LogUtils.log("nameNoExt="+nameNoExt+",filePath="+filePath);
                    if( FileUtil.isFileExist(filePath) ) {
                        Glide.with(mContext)
                                .load(filePath)
                                .centerCrop()
                                .error(R.mipmap.home_on)
                                .crossFade()
                                .into(ivItem);
                    }
                    else
                        ivItem.setImageResource(R.mipmap.home_on);
                }
                else
                    ivItem.setImageResource(R.mipmap.home_on);
            }

            int visible = isEditMode ? View.VISIBLE : View.GONE;
            chkSelect.setVisibility( visible );
        }

        @Override
        public void updateConvertView(View convertView, PlayBackFileGroup group, final int groupPosition, final PlayBackFileBean data, final int childPosition) {
            //set the click listener for the entire view
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //select/unselect child if we currently are in edit mode
                    if (isEditMode()) {
                        data.toggle();
                        //update item view UI then report the changes if necessary
                        if( data.isSelected() ) {
                            // Same counter rules as the photo row: a selection moves
                            // mCrntGroupPosition here, and emptying a group restores
                            // mPresGroupPosition.
                            mSelectedCount++;
                            mCrntGroupPosition = groupPosition;
                            PlayBackFileGroup g = (PlayBackFileGroup)getGroup(groupPosition);
                            if( g.getSelectedCount() > 1 ) {
                                mPresGroupPosition = mCrntGroupPosition;
                            }
                        }
                        else {
                            mSelectedCount--;
                            PlayBackFileGroup g = (PlayBackFileGroup)getGroup(groupPosition);
                            if( g.getSelectedCount() == 0 ) {
                                mCrntGroupPosition = mPresGroupPosition;
                            }
                        }
                        VideoPlayBackAdapter.this.notifyDataSetChanged();
                        if (mOnCheckListener != null) {
                            if( mydebug )LogUtils.log("mOnCheckListener:isEditMode=" +isEditMode + ",isSelectedAll=" + isSelectAll()+",selectedCount=" + mSelectedCount );
                            mOnCheckListener.OnCheckChange( isSelectAll(), mSelectedCount, mCrntGroupPosition );
                        }
                    } else {
                        if (ClickUtil.isFastClick(mContext, view))
                            return;
                        // Unlike the photo row, a plain tap leaves the bean's selected flag
                        // unchanged and only passes it to the video listener.
                        if(  mVideoListener != null ) {
                            if( mydebug ) LogUtils.log("mVideoListener:isEditMode=" +isEditMode + ",groupPosition=" + groupPosition + ",childPosition=" + childPosition );
                            mVideoListener.OnVideoClick( group, groupPosition, data, childPosition );
                        }
                    }
                }
            });

            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //set child select status to true and notify
                    if( !isEditMode() ) data.setSelected(true);
                    VideoPlayBackAdapter.this.notifyDataSetChanged();
                    if( mItemLongListener != null ) {
                        if( mydebug ) LogUtils.log("mVideoListener:isEditMode=" +isEditMode + ",groupPosition=" + groupPosition + ",childPosition=" + childPosition );
                        mItemLongListener.OnItemLongClick(group, groupPosition, data, childPosition);
                    }
                    // False leaves the long press unhandled, so the click that follows on release
                    // still runs.
                    return false;
                }
            });
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_extlst_child_video;
        }
    }

    class EdwinVideoGroupViewHolder extends GroupViewHolder<PlayBackFileGroup> {
        /**
         * Header views, bound by ButterKnife.bind in initBind from item_extlist_group.
         */
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_tcount)
        TextView tvTCount;
        @BindView(R.id.iv_expand)
        ImageView ivExpand;
        @BindView(R.id.iv_check)
        ImageView ivChecked;

        @Override
        public void initBind(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindingData(View convertView, PlayBackFileGroup group, boolean expanded) {
            // groupBy picks the header text. 0 shows the date, or the "today" string when it
            // matches DateTimeUtil.getTodayStr ignoring case. 1 shows the device id, or "myself"
            // for the local id. 2 shows remote or local. Any other value leaves tvDate as it was.
            int groupBy = group.getGroupBy();
            switch( groupBy ) {
                case 0:
                    if( group.getDate().equalsIgnoreCase( DateTimeUtil.getTodayStr() ) ) {
                        tvDate.setText(mContext.getString(R.string.data_choose_today, ""));
                    }
                    else {
                        tvDate.setText(group.getDate());
                    }
                    break;
                case 1:
                    if( IlnkUtils.isSameId( group.getP2pId(), IlnkService.p2pParam.getP2pID() ) ) {
                        tvDate.setText( R.string.str_myself );
                    }
                    else {
                        tvDate.setText(group.getP2pId());
                    }
                    break;
                case 2:
                    tvDate.setText(group.isOnPeer() ? mContext.getString(R.string.str_remote) : mContext.getString(R.string.str_local) );
                    break;
                default:
                    break;
            }

            int childrenCount = group.getChildrenCount();
            List mlist = group.getMemberList();
            tvTCount.setText("" + (childrenCount < 1000 ? String.format("%d", childrenCount) : "99+"));

            //expand switch
            ivExpand.setSelected(expanded);

            //show the check-all icon only in edit mode
            ivChecked.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // 0 shows the check unselected, 1 shows it selected, and 2 swaps in the
            // partial-selection image; any other value keeps the selector with its previous state.
            int selectedState = group.selectedState();
            LogUtils.log( "selectedState="+ selectedState + ",size="+ mlist.size() );
            // The selector image is restored first because state 2 replaces it; without this a
            // recycled header would keep showing the partial icon.
            ivChecked.setImageResource( R.drawable.ic_check_selector );
            switch( selectedState ) {
                case 0:
                    ivChecked.setSelected( false );
                    break;
                case 1:
                    ivChecked.setSelected( true );
                    break;
                case 2:
                    ivChecked.setImageResource( R.mipmap.st_check_some );
                    break;
            }
        }

        @Override
        public void updateConvertView(View convertView, final PlayBackFileGroup group, final int groupPosition, boolean expanded) {
            //select/unselect group and all of its children when the check icon was clicked
            ivChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is read before the toggle so the change can be applied as a
                    // difference. Example: 5 children with 2 selected, ending fully selected, adds
                    // 3; unchecking a group that had all 5 subtracts 5.
                    int selectedCount = group.getSelectedCount();
                    //toggle the select all status, and notify the changes if necessary
                    group.toggleSelectAll();
                    if( group.isSelectAll() ) {
                        mCrntGroupPosition = groupPosition;
                        mSelectedCount += group.getChildrenCount() - selectedCount;
                    }
                    else {
                        mSelectedCount += 0 - selectedCount;
                        // Unchecking a group always moves the reported position back to
                        // mPresGroupPosition, whichever group was unchecked.
                        mCrntGroupPosition = mPresGroupPosition;
                    }
                    VideoPlayBackAdapter.this.notifyDataSetChanged();
                    if (mOnCheckListener != null) {
                        mOnCheckListener.OnCheckChange( isSelectAll(), mSelectedCount, mCrntGroupPosition );
                    }
                }
            });
        }

        @Override
        public int inflateViewId() {
            return R.layout.item_extlist_group;
        }

    }

    /**
     * Returns the running counter kept by the click handlers and bulk methods, not a fresh count
     * of selected beans.
     */
    public int getSelectedCount() {
        return mSelectedCount;
    }

    /**
     * Running total of selected children across all groups. Clicks and group checks change it step
     * by step, removeSelectedDatas and deselectAll set it to 0, and selectAll rebuilds it.
     */
    private int mSelectedCount = 0;

    public List<PlayBackFileBean> getSelectedDatas() {
        List<PlayBackFileBean> selecteds = new ArrayList<>();
        // Gathers each group's selected beans in group order into a new list; it is empty when
        // nothing is selected.
        for(PlayBackFileGroup group : getDatas() ) {
            if( !group.getSelectedDatas().isEmpty() ) {
                selecteds.addAll( group.getSelectedDatas() );
            }
        }
        return selecteds;
    }

    /**
     * remove all selected items actually NOT just reset the select state of all selected items.
     * */
    public void removeSelectedDatas() {
        //remove in reverse order is recommended
        int groupCount = getGroupCount();
        // Walking from the last group down keeps the lower indices valid after removeGroup shifts
        // the groups behind it.
        for( int idx = groupCount -1; idx>=0; idx-- ) {
            PlayBackFileGroup group = getGroup(idx);
            if( group == null ) {
                continue;
            }

            // A fully selected group is dropped whole; otherwise the group removes only its own
            // selected children.
            if (group.isSelectAll()) {
                int groupPos = idx;
                removeGroup(groupPos);
            }
            else {
                group.removeSelectedDatas();
            }
        }
        // Set to 0 because every selected bean has just been removed.
        mSelectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * select all items
     * this function is expandable adapter specific
     * */
    public void selectAll() {
        // Rebuilt from child counts: groups of 3 and 4 children give 7.
        mSelectedCount = 0;
        for(PlayBackFileGroup group : getDatas() ) {
            group.selectAll();
            mSelectedCount += group.getChildrenCount();
        }
    }

    public void deselectAll() {
        for(PlayBackFileGroup group : getDatas() ) {
            group.deselectAll();
        }
        mSelectedCount = 0;
    }

    /**
     * True only when every group reports all selected; with no groups it returns true.
     */
    public boolean isSelectAll() {
        for(PlayBackFileGroup group :getDatas() ) {
            if( !group.isSelectAll() ) {
                return false;
            }
        }
        return true;
    }

    public void toggleSelectAll() {
        if( isSelectAll() ) {
            deselectAll();
        }
        else {
            selectAll();
        }
        // Of the bulk selection methods only this one redraws; selectAll and deselectAll on their
        // own leave the rows as drawn.
        notifyDataSetChanged();
    }

    /**
     * Splits a second count into hours, minutes and seconds, dropping zero parts except for a lone
     * seconds value. For example, 3725 gives 1, 2, 5 with the h, m and s unit strings; 3605 gives
     * hours and 5 seconds; 120 gives 2 minutes; 0 gives 0 seconds.
     */
    private String getStrOfDuration( int videoPlayTime ) {
        String timeSeg1 = mContext.getString(R.string.unit_h);
        String timeSeg2 = mContext.getString(R.string.unit_m);
        String timeSeg3 = mContext.getString(R.string.unit_s);
        int totalSecond = videoPlayTime;
        String sDurationFormat = "";
        if( mydebug ) LogUtils.log( "videoPlayTime="+ videoPlayTime);
        int hours = totalSecond / 3600;
        int minutes = (totalSecond-hours*3600) / 60;
        int seconds = totalSecond - hours*3600 - minutes*60;
        if( hours > 0 ) {
            if( minutes > 0 ) {
                if( seconds > 0 )
                    sDurationFormat = hours + timeSeg1 + minutes + timeSeg2 + seconds + timeSeg3;
                else
                    sDurationFormat = hours + timeSeg1 + minutes + timeSeg2;
            }
            else {
                if( seconds > 0 ) {
                    sDurationFormat = hours + timeSeg1 + seconds + timeSeg3;
                }
                else
                    sDurationFormat = hours + timeSeg1;
            }
        }
        else {
            if( minutes > 0 ) {
                if( seconds > 0 )
                    sDurationFormat = minutes + timeSeg2 + seconds + timeSeg3;
                else
                    sDurationFormat = minutes + timeSeg2;
            }
            else {
                sDurationFormat = seconds + timeSeg3;
            }
        }

        return sDurationFormat;
    }

//////////////////////////////////////////////////////////////////////////////
    public interface OnPhotoClickListener {
        /**
         * Called on a plain photo-row tap, after the bean has been marked selected.
         */
        void OnPhotoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean data, int childPosition);
    }

    public interface OnVideoClickListener {
        void OnVideoClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean data, int childPosition);
    }

    public interface OnCheckListener {
        /**
         * Receives isSelectAll(), mSelectedCount and mCrntGroupPosition after each edit-mode
         * toggle or group check.
         */
        void OnCheckChange(boolean selectedAll, int selectedCount, int groupPosition );
    }

    public interface OnItemLongClickListener {
        /**
         * Called on every long press, in or out of edit mode, after the list has been redrawn.
         */
        void OnItemLongClick(PlayBackFileGroup group, int groupPosition, PlayBackFileBean data, int childPosition);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * Target of every row's check-icon click; with none set, those clicks do nothing.
     */
    private OnMenuClickListener mListener;

    /**
     * Made fresh on each row bind so the check icon always forwards the bean that row currently
     * shows.
     */
    public class MenuClickListener implements View.OnClickListener {
        private PlayBackFileBean data;
        public MenuClickListener(PlayBackFileBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Returns before anything else when no menu listener is set, then drops clicks that
            // ClickUtil.isFastClick reports as fast.
            if (mListener == null) return;
            if (ClickUtil.isFastClick(mContext, v))
                return;
            mListener.onChkSelect(data);
        }
    }

    public interface OnMenuClickListener {
        void onChkSelect(PlayBackFileBean item);
    }
}
