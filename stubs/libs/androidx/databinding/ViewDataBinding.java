// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (no registry serves the
// runtime outside the Android Gradle plugin): the base of the generated bindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements Observable {
  private static final String BINDING_TAG_PREFIX = "binding_";
  /** The binding of each bound root view (the runtime keeps it in a keyed view tag). */
  private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

  private final View mRoot;
  private final LiveDataListener[] mLocalFieldObservers;
  private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
  private final List<OnPropertyChangedCallback> mCallbacks = new ArrayList<>();
  private LifecycleOwner mLifecycleOwner;
  private boolean mPendingRebind;
  private boolean mIsExecutingPendingBindings;
  private boolean mInLiveDataRegisterObserver;

  /** Bindings rebind once their lifecycle owner starts: requestRebind waits for that. */
  private final LifecycleEventObserver mOnStartListener = (source, event) -> {
    if (event == Lifecycle.Event.ON_START) executePendingBindings();
  };

  private final Runnable mRebindRunnable = () -> {
    synchronized (this) {
      mPendingRebind = false;
    }
    // Runs even while the root is detached from its window; the library instead waits until the
    // root is attached again.
    executePendingBindings();
  };

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mRoot = root;
    mLocalFieldObservers = new LiveDataListener[localFieldCount];
  }

  /** Layouts whose bindings include other bound layouts; no layout of this app has any. */
  protected static class IncludedLayouts {
  }

  public View getRoot() {
    return mRoot;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  protected void setRootTag(View view) {
    sRootBindings.put(view, this);
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    if (mLifecycleOwner == lifecycleOwner) return;
    if (mLifecycleOwner != null) mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
    mLifecycleOwner = lifecycleOwner;
    if (lifecycleOwner != null) lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
    for (LiveDataListener listener : mLocalFieldObservers) {
      if (listener != null) listener.setLifecycleOwner(lifecycleOwner);
    }
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  /** Schedules executePendingBindings on the main thread; until the owner has started, ON_START runs it. */
  protected void requestRebind() {
    LifecycleOwner owner = mLifecycleOwner;
    if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
    synchronized (this) {
      if (mPendingRebind) return;
      mPendingRebind = true;
    }
    // Posted to a main-thread Handler, where the library, from Android 4.1, waits for the next
    // frame through Choreographer.
    mUIThreadHandler.post(mRebindRunnable);
  }

  public void executePendingBindings() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) return;
    mIsExecutingPendingBindings = true;
    try {
      // Runs at once; the library first asks its OnRebindCallback listeners, which may cancel the
      // rebind, and this stub has none.
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  /** Observes the LiveData in slot localFieldId (null: stops observing); true when the slot changed. */
  protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
    // Only LiveData fields are observed; the library also registers Observable, ObservableList and
    // ObservableMap fields through updateRegistration.
    mInLiveDataRegisterObserver = true;
    try {
      LiveDataListener listener = mLocalFieldObservers[localFieldId];
      if (listener != null && listener.mTarget == observable) return false;
      if (listener != null) {
        listener.setTarget(null);
        mLocalFieldObservers[localFieldId] = null;
      }
      if (observable == null) return listener != null;
      listener = new LiveDataListener(localFieldId);
      mLocalFieldObservers[localFieldId] = listener;
      listener.setLifecycleOwner(mLifecycleOwner);
      listener.setTarget(observable);
      return true;
    } finally {
      mInLiveDataRegisterObserver = false;
    }
  }

  private void handleFieldChange(int localFieldId, Object object, int fieldId) {
    if (mInLiveDataRegisterObserver) return;
    if (onFieldChange(localFieldId, object, fieldId)) requestRebind();
  }

  /**
   * Holds its binding strongly as an inner class, where the library's listener keeps only a weak
   * reference to it.
   */
  private class LiveDataListener implements Observer<Object> {
    private final int mLocalFieldId;
    private LiveData<?> mTarget;
    private LifecycleOwner mOwner;

    LiveDataListener(int localFieldId) {
      mLocalFieldId = localFieldId;
    }

    void setTarget(LiveData<?> target) {
      if (mTarget != null) mTarget.removeObserver(this);
      mTarget = target;
      if (target != null && mOwner != null) target.observe(mOwner, this);
    }

    void setLifecycleOwner(LifecycleOwner owner) {
      LiveData<?> target = mTarget;
      if (target != null) target.removeObserver(this);
      mOwner = owner;
      if (target != null && owner != null) target.observe(owner, this);
    }

    @Override
    public void onChanged(Object value) {
      handleFieldChange(mLocalFieldId, mTarget, 0);
    }
  }

  @Override
  public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    mCallbacks.add(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    mCallbacks.remove(callback);
  }

  public void notifyPropertyChanged(int fieldId) {
    for (OnPropertyChangedCallback callback : new ArrayList<>(mCallbacks)) callback.onPropertyChanged(this, fieldId);
  }

  public static boolean safeUnbox(Boolean boxed) {
    return boxed != null && boxed;
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  /**
   * Collects the views of a layout into an array: the root by its "layout/<name>_0" tag at 0, tagged
   * views "binding_N" at N, and views with ids at the index sViewsWithIds gives.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    // includes is ignored, so views of included bound layouts get no slots, where the library
    // binds them too.
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
    if (sRootBindings.get(view) != null) return;
    Object objTag = view.getTag();
    String tag = objTag instanceof String ? (String) objTag : null;
    int index = -1;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      int underscore = tag.lastIndexOf('_');
      if (underscore > 0 && isNumeric(tag, underscore + 1)) index = Integer.parseInt(tag.substring(underscore + 1));
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX) && isNumeric(tag, BINDING_TAG_PREFIX.length())) {
      index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
    }
    if (index < 0 && view.getId() > 0 && viewsWithIds != null) index = viewsWithIds.get(view.getId(), -1);
    if (index >= 0 && bindings[index] == null) bindings[index] = view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
    }
  }

  private static boolean isNumeric(String s, int start) {
    if (start >= s.length()) return false;
    for (int i = start; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) return false;
    }
    return true;
  }
}
