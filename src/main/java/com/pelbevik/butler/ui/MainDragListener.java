package com.pelbevik.butler.ui;

import com.pelbevik.butler.view.draglayout.DragListener;

/**
 * Drag callbacks for MainActivity. All three callbacks currently do nothing.
 */
class MainDragListener implements DragListener {
  
  final MainActivity activity;

  MainDragListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDragStart() {
    // callback when drag start
  }

  @Override
  public void onDragProgress(float progress) {
    // callback when drag process
  }

  @Override
  public void onDragEnd() {
    // callback when drag end
  }
}
