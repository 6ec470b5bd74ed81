/*
 * Binds the views of the aty_data layout into one object whose final fields give typed, non-null
 * access to each required view under a CoordinatorLayout root. Callers either use one of the two
 * inflate methods, which end in bind, or pass an already inflated root straight to bind. bind
 * looks up each view by its id in a fixed order and builds an instance only once all of them are
 * found. The first missing id ends the lookup and is reported by name in a NullPointerException.
 * No field is reassigned after construction, so the held views stay the same for the life of the
 * binding.
 */
package com.v99.cam.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

/**
 * Holds references only: nothing here shows, hides or fills these views, so that is left to the
 * code that owns the instance.
 */
public final class AtyDataBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot. bind casts to CoordinatorLayout, so a
   * layout whose root is some other view type fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is a view from aty_data matched by its id. The field type must match
   * the view class in the layout, because bind assigns each lookup result to that type; a mismatch
   * fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CircularProgressBar cpLoad;

  @NonNull
  public final ExpandableListView dataExlistPhotos;

  @NonNull
  public final ExpandableListView dataExlistVideos;

  @NonNull
  public final ImageView dataIvEmpty;

  @NonNull
  public final ImageView dataIvLocal;

  @NonNull
  public final ImageView dataIvPeer;

  @NonNull
  public final ImageView dataIvPlaystop;

  @NonNull
  public final ImageView dataIvVcheck;

  @NonNull
  public final ImageView dataIvVexpand;

  @NonNull
  public final RelativeLayout dataLlContent;

  @NonNull
  public final RelativeLayout dataLlEmpty;

  @NonNull
  public final RelativeLayout dataLlLocal;

  @NonNull
  public final RelativeLayout dataLlPeer;

  @NonNull
  public final LinearLayout dataLlSite;

  @NonNull
  public final LinearLayout dataLlStatus;

  @NonNull
  public final LinearLayout dataLlVhd;

  @NonNull
  public final RelativeLayout dataRlListwin;

  @NonNull
  public final RelativeLayout dataRlPlaywin;

  @NonNull
  public final TextView dataTvEmpty;

  @NonNull
  public final TextView dataTvLocal;

  @NonNull
  public final TextView dataTvPeer;

  @NonNull
  public final TextView dataTvVdate;

  @NonNull
  public final TextView dataTvVidtime;

  @NonNull
  public final TextView dataTvVtcount;

  @NonNull
  public final FrameLayout dividerTop;

  @NonNull
  public final ImageView icMulti;

  @NonNull
  public final ImageView imgPlayback;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutBatchData;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final RecyclerView rvAd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBottomStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTnmb;

  /**
   * Declared last and checked last in bind, so a missing GLSurfaceView is only reported after
   * every other view has been found.
   */
  @NonNull
  public final GLSurfaceView videos1Glsfv;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only once every
   * lookup has returned a view.
   */
  private AtyDataBinding(@NonNull CoordinatorLayout rootView, @NonNull CircularProgressBar cpLoad,
      @NonNull ExpandableListView dataExlistPhotos, @NonNull ExpandableListView dataExlistVideos,
      @NonNull ImageView dataIvEmpty, @NonNull ImageView dataIvLocal, @NonNull ImageView dataIvPeer,
      @NonNull ImageView dataIvPlaystop, @NonNull ImageView dataIvVcheck,
      @NonNull ImageView dataIvVexpand, @NonNull RelativeLayout dataLlContent,
      @NonNull RelativeLayout dataLlEmpty, @NonNull RelativeLayout dataLlLocal,
      @NonNull RelativeLayout dataLlPeer, @NonNull LinearLayout dataLlSite,
      @NonNull LinearLayout dataLlStatus, @NonNull LinearLayout dataLlVhd,
      @NonNull RelativeLayout dataRlListwin, @NonNull RelativeLayout dataRlPlaywin,
      @NonNull TextView dataTvEmpty, @NonNull TextView dataTvLocal, @NonNull TextView dataTvPeer,
      @NonNull TextView dataTvVdate, @NonNull TextView dataTvVidtime,
      @NonNull TextView dataTvVtcount, @NonNull FrameLayout dividerTop, @NonNull ImageView icMulti,
      @NonNull ImageView imgPlayback, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutBatchData, @NonNull LinearLayout llProgress,
      @NonNull RelativeLayout lyAll, @NonNull RelativeLayout rlGroup, @NonNull RecyclerView rvAd,
      @NonNull Toolbar toolbar, @NonNull TextView tvBottomStatus, @NonNull TextView tvTitle,
      @NonNull TextView tvTnmb, @NonNull GLSurfaceView videos1Glsfv) {
    // Plain field copies with no checks of their own; the @NonNull contract is kept by bind, which
    // never reaches this call with a null view.
    this.rootView = rootView;
    this.cpLoad = cpLoad;
    this.dataExlistPhotos = dataExlistPhotos;
    this.dataExlistVideos = dataExlistVideos;
    this.dataIvEmpty = dataIvEmpty;
    this.dataIvLocal = dataIvLocal;
    this.dataIvPeer = dataIvPeer;
    this.dataIvPlaystop = dataIvPlaystop;
    this.dataIvVcheck = dataIvVcheck;
    this.dataIvVexpand = dataIvVexpand;
    this.dataLlContent = dataLlContent;
    this.dataLlEmpty = dataLlEmpty;
    this.dataLlLocal = dataLlLocal;
    this.dataLlPeer = dataLlPeer;
    this.dataLlSite = dataLlSite;
    this.dataLlStatus = dataLlStatus;
    this.dataLlVhd = dataLlVhd;
    this.dataRlListwin = dataRlListwin;
    this.dataRlPlaywin = dataRlPlaywin;
    this.dataTvEmpty = dataTvEmpty;
    this.dataTvLocal = dataTvLocal;
    this.dataTvPeer = dataTvPeer;
    this.dataTvVdate = dataTvVdate;
    this.dataTvVidtime = dataTvVidtime;
    this.dataTvVtcount = dataTvVtcount;
    this.dividerTop = dividerTop;
    this.icMulti = icMulti;
    this.imgPlayback = imgPlayback;
    this.ivBack = ivBack;
    this.layoutBatchData = layoutBatchData;
    this.llProgress = llProgress;
    this.lyAll = lyAll;
    this.rlGroup = rlGroup;
    this.rvAd = rvAd;
    this.toolbar = toolbar;
    this.tvBottomStatus = tvBottomStatus;
    this.tvTitle = tvTitle;
    this.tvTnmb = tvTnmb;
    this.videos1Glsfv = videos1Glsfv;
  }

  /**
   * Returns the root passed to bind, the view a caller attaches or sets as content. Every public
   * field is a descendant of it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it or set it as content itself.
   */
  @NonNull
  public static AtyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build the root's layout params during inflation, and is then added to
   * by hand when attachToParent is true. Passing true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static AtyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches. With true, inflate would return parent
    // instead of the layout root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.aty_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookup as a direct bind call, so a missing view throws after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Searches under rootView only, not the whole window, so rootView must be the aty_data root or a
   * view holding the same ids. For example, if data_ll_site were absent while every earlier view
   * exists, id would hold R.id.data_ll_site when the block is left, and the exception would name
   * that resource.
   */
  @NonNull
  public static AtyDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on break, it still names the view that was not
      // found.
      id = R.id.cp_load;
      CircularProgressBar cpLoad = ViewBindings.findChildViewById(rootView, id);
      if (cpLoad == null) {
        break missingId;
      }

      id = R.id.data_exlist_photos;
      ExpandableListView dataExlistPhotos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistPhotos == null) {
        break missingId;
      }

      id = R.id.data_exlist_videos;
      ExpandableListView dataExlistVideos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistVideos == null) {
        break missingId;
      }

      id = R.id.data_iv_empty;
      ImageView dataIvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataIvEmpty == null) {
        break missingId;
      }

      id = R.id.data_iv_local;
      ImageView dataIvLocal = ViewBindings.findChildViewById(rootView, id);
      if (dataIvLocal == null) {
        break missingId;
      }

      id = R.id.data_iv_peer;
      ImageView dataIvPeer = ViewBindings.findChildViewById(rootView, id);
      if (dataIvPeer == null) {
        break missingId;
      }

      id = R.id.data_iv_playstop;
      ImageView dataIvPlaystop = ViewBindings.findChildViewById(rootView, id);
      if (dataIvPlaystop == null) {
        break missingId;
      }

      id = R.id.data_iv_vcheck;
      ImageView dataIvVcheck = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVcheck == null) {
        break missingId;
      }

      id = R.id.data_iv_vexpand;
      ImageView dataIvVexpand = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVexpand == null) {
        break missingId;
      }

      id = R.id.data_ll_content;
      RelativeLayout dataLlContent = ViewBindings.findChildViewById(rootView, id);
      if (dataLlContent == null) {
        break missingId;
      }

      id = R.id.data_ll_empty;
      RelativeLayout dataLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataLlEmpty == null) {
        break missingId;
      }

      id = R.id.data_ll_local;
      RelativeLayout dataLlLocal = ViewBindings.findChildViewById(rootView, id);
      if (dataLlLocal == null) {
        break missingId;
      }

      id = R.id.data_ll_peer;
      RelativeLayout dataLlPeer = ViewBindings.findChildViewById(rootView, id);
      if (dataLlPeer == null) {
        break missingId;
      }

      id = R.id.data_ll_site;
      LinearLayout dataLlSite = ViewBindings.findChildViewById(rootView, id);
      if (dataLlSite == null) {
        break missingId;
      }

      id = R.id.data_ll_status;
      LinearLayout dataLlStatus = ViewBindings.findChildViewById(rootView, id);
      if (dataLlStatus == null) {
        break missingId;
      }

      id = R.id.data_ll_vhd;
      LinearLayout dataLlVhd = ViewBindings.findChildViewById(rootView, id);
      if (dataLlVhd == null) {
        break missingId;
      }

      id = R.id.data_rl_listwin;
      RelativeLayout dataRlListwin = ViewBindings.findChildViewById(rootView, id);
      if (dataRlListwin == null) {
        break missingId;
      }

      id = R.id.data_rl_playwin;
      RelativeLayout dataRlPlaywin = ViewBindings.findChildViewById(rootView, id);
      if (dataRlPlaywin == null) {
        break missingId;
      }

      id = R.id.data_tv_empty;
      TextView dataTvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataTvEmpty == null) {
        break missingId;
      }

      id = R.id.data_tv_local;
      TextView dataTvLocal = ViewBindings.findChildViewById(rootView, id);
      if (dataTvLocal == null) {
        break missingId;
      }

      id = R.id.data_tv_peer;
      TextView dataTvPeer = ViewBindings.findChildViewById(rootView, id);
      if (dataTvPeer == null) {
        break missingId;
      }

      id = R.id.data_tv_vdate;
      TextView dataTvVdate = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVdate == null) {
        break missingId;
      }

      id = R.id.data_tv_vidtime;
      TextView dataTvVidtime = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVidtime == null) {
        break missingId;
      }

      id = R.id.data_tv_vtcount;
      TextView dataTvVtcount = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVtcount == null) {
        break missingId;
      }

      id = R.id.divider_top;
      FrameLayout dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.ic_multi;
      ImageView icMulti = ViewBindings.findChildViewById(rootView, id);
      if (icMulti == null) {
        break missingId;
      }

      id = R.id.img_playback;
      ImageView imgPlayback = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayback == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_batch_data;
      LinearLayout layoutBatchData = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatchData == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.rl_group;
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_status;
      TextView tvBottomStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tnmb;
      TextView tvTnmb = ViewBindings.findChildViewById(rootView, id);
      if (tvTnmb == null) {
        break missingId;
      }

      id = R.id.videos1_glsfv;
      GLSurfaceView videos1Glsfv = ViewBindings.findChildViewById(rootView, id);
      if (videos1Glsfv == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no argument is null. The cast throws a
      // ClassCastException if rootView is not a CoordinatorLayout.
      return new AtyDataBinding((CoordinatorLayout) rootView, cpLoad, dataExlistPhotos,
          dataExlistVideos, dataIvEmpty, dataIvLocal, dataIvPeer, dataIvPlaystop, dataIvVcheck,
          dataIvVexpand, dataLlContent, dataLlEmpty, dataLlLocal, dataLlPeer, dataLlSite,
          dataLlStatus, dataLlVhd, dataRlListwin, dataRlPlaywin, dataTvEmpty, dataTvLocal,
          dataTvPeer, dataTvVdate, dataTvVidtime, dataTvVtcount, dividerTop, icMulti, imgPlayback,
          ivBack, layoutBatchData, llProgress, lyAll, rlGroup, rvAd, toolbar, tvBottomStatus,
          tvTitle, tvTnmb, videos1Glsfv);
    }
    // Turns the numeric id into its resource name for the message. This needs rootView's
    // Resources, and an id not defined there would throw a Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
