// Stand-in for Skeleton's (com.ethanhua:skeleton) RecyclerViewSkeletonScreen: show() puts `count` rows of
// the skeleton layout on the list, hide() gives the list its adapter back. No shimmer animation: the
// shimmer colour tints the rows.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {
  private final RecyclerView mRecyclerView;
  private final RecyclerView.Adapter<?> mActualAdapter;
  private final SkeletonAdapter mSkeletonAdapter;

  private RecyclerViewSkeletonScreen(Builder builder) {
    mRecyclerView = builder.mRecyclerView;
    mActualAdapter = builder.mActualAdapter;
    mSkeletonAdapter = new SkeletonAdapter(builder.mItemResID, builder.mItemCount, builder.mShimmerColor);
  }

  public void show() {
    mRecyclerView.setAdapter(mSkeletonAdapter);
  }

  public void hide() {
    mRecyclerView.setAdapter(mActualAdapter);
  }

  public static class Builder {
    private final RecyclerView mRecyclerView;
    private RecyclerView.Adapter<?> mActualAdapter;
    private int mItemCount = 10;
    private int mItemResID;
    private Integer mShimmerColor;

    Builder(RecyclerView recyclerView) {
      mRecyclerView = recyclerView;
    }

    /** The list's own adapter, which hide() restores. */
    public Builder adapter(RecyclerView.Adapter<?> adapter) {
      mActualAdapter = adapter;
      return this;
    }

    public Builder count(int itemCount) {
      mItemCount = itemCount;
      return this;
    }

    public Builder load(int skeletonLayoutResID) {
      mItemResID = skeletonLayoutResID;
      return this;
    }

    public Builder color(int shimmerColor) {
      mShimmerColor = ContextCompat.getColor(mRecyclerView.getContext(), shimmerColor);
      return this;
    }

    public RecyclerViewSkeletonScreen show() {
      RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
      screen.show();
      return screen;
    }
  }

  private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int mLayoutReference;
    private final int mItemCount;
    private final Integer mColor;

    SkeletonAdapter(int layoutReference, int itemCount, Integer color) {
      mLayoutReference = layoutReference;
      mItemCount = itemCount;
      mColor = color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutReference, parent, false);
      if (mColor != null) view.setBackgroundColor(mColor);
      return new RecyclerView.ViewHolder(view) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
      return mItemCount;
    }
  }
}
