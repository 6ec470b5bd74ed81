/*
 * Looks up the nine views of a photo child row in the source view and stores them on the holder:
 * thumbnail, device, location, size, record type, start time, duration, check icon and row
 * container. Each typed lookup throws if the id is absent or the view is of another class. unbind
 * clears every field and the target, and throws on a second call because target is already null.
 */
package com.v99.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class VideoPlayBackAdapter$PhotoChildViewHolder_ViewBinding implements Unbinder
{
  private VideoPlayBackAdapter.PhotoChildViewHolder target;

  public VideoPlayBackAdapter$PhotoChildViewHolder_ViewBinding( VideoPlayBackAdapter.PhotoChildViewHolder target, View source )
  {
    this.target = target;
    target.ivItem = ((ImageView)Utils.findRequiredViewAsType( source, R.id.iv_bg, "field 'ivItem'", ImageView.class ));
    target.tvDev = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_dev, "field 'tvDev'", TextView.class ));
    target.tvLocation = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_location, "field 'tvLocation'", TextView.class ));
    target.tvSize = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_sizev, "field 'tvSize'", TextView.class ));
    target.tvType = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_res, "field 'tvType'", TextView.class ));
    target.tvTime = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_startv, "field 'tvTime'", TextView.class ));
    target.tvDuration = ((TextView)Utils.findRequiredViewAsType( source, R.id.tv_duration, "field 'tvDuration'", TextView.class ));
    target.chkSelect = ((ImageView)Utils.findRequiredViewAsType( source, R.id.chk_label, "field 'chkSelect'", ImageView.class ));
    // The container is fetched with the untyped lookup because the holder field is a plain View;
    // it later carries the row's click and long-click listeners.
    target.llItem = Utils.findRequiredView( source, R.id.item_container, "field 'llItem'" );
  }

  @Override
  public void unbind()
  {
    VideoPlayBackAdapter.PhotoChildViewHolder holder = this.target;

    if ( holder == null )
      throw new IllegalStateException( "Bindings already cleared." );
    this.target = null;
    holder.ivItem = null;
    holder.tvDev = null;
    holder.tvLocation = null;
    holder.tvSize = null;
    holder.tvType = null;
    holder.tvTime = null;
    holder.tvDuration = null;
    holder.chkSelect = null;
    holder.llItem = null;
  }
}
