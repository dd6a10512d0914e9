/*
 * Binds the playback screen's video view by its id when bound, and clears that field again when
 * unbound.
 */
package com.dradador.jl.module.clusereport;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.dradador.jl.R;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the given text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.videoview, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoview, "field 'videoView'");
  }

  @Override public void unbind(T target) {
    target.videoView = null;
  }
}
