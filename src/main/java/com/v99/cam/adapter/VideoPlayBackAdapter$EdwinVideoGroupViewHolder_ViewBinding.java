/*
 * Connects a group header row holder to its layout. The constructor looks up the date text, count
 * text, expand icon and check icon in the source view and assigns them to the holder's fields;
 * findRequiredViewAsType throws if an id is missing or the view has another type. unbind nulls
 * those four fields and the stored target. A second unbind finds target null and throws
 * IllegalStateException, so each binding can be released only once.
 */
package com.v99.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class VideoPlayBackAdapter$EdwinVideoGroupViewHolder_ViewBinding implements Unbinder
{
  private VideoPlayBackAdapter.EdwinVideoGroupViewHolder target;

  public VideoPlayBackAdapter$EdwinVideoGroupViewHolder_ViewBinding( VideoPlayBackAdapter.EdwinVideoGroupViewHolder target, View source )
  {
    this.target = target;
    target.tvDate = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_date, "field 'tvDate'", TextView.class ));
    target.tvTCount = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_tcount, "field 'tvTCount'", TextView.class ));
    target.ivExpand = ((ImageView)Utils.findRequiredViewAsType( source, R.id.iv_expand, "field 'ivExpand'", ImageView.class ));
    target.ivChecked = ((ImageView)Utils.findRequiredViewAsType( source, R.id.iv_check, "field 'ivChecked'", ImageView.class ));
  }

  @Override
  public void unbind()
  {
    VideoPlayBackAdapter.EdwinVideoGroupViewHolder holder = this.target;

    if ( holder == null )
      throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;
    holder.tvDate = null;
    holder.tvTCount = null;
    holder.ivExpand = null;
    holder.ivChecked = null;
  }
}
