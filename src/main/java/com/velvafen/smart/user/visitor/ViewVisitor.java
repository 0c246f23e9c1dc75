/*
 * Tracks one activity's windows and walks their view trees, matching each visible view against the
 * configured EventRules and reporting matches through a per-view accessibility delegate or
 * straight to the listener. onCreate hooks focus and layout listeners on the content view. A
 * layout pass, a window detach or a focus loss then queues a TreeScanTask on the shared
 * EventDispatcher, and detach or focus loss also hook windows not yet observed. During a walk, the
 * listView and recyclerView fields hold the innermost list container for the matcher. ListViews
 * get a wrapped scroll listener that queues a visit when scrolling goes idle, and RecyclerViews
 * get one RecyclerScrollListener each. onDestroy sets DESTROY, which stops walks and registration,
 * and unhooks the live observers.
 */
package com.velvafen.smart.user.visitor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.smart.common.ReflectUtils;
import com.velvafen.smart.common.TraceConfig;
import com.velvafen.smart.common.WindowUtils;
import com.velvafen.smart.user.R;
import com.velvafen.smart.user.event.EventListener;
import com.velvafen.smart.user.event.EventRule;
import com.velvafen.smart.user.event.ViewEvent;
import com.velvafen.smart.user.event.VisitorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the activity's view tree and matches views against the configured event rules.
 */
public class ViewVisitor implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnWindowAttachListener,
        ViewTreeObserver.OnWindowFocusChangeListener, EventListener {
    private Activity activity;
    private VisitorConfig config;
    private EventListener listener;
    /**
     * Every ViewTreeObserver this visitor has added listeners to; registerWindowListeners uses it
     * to skip observers already hooked, and removeWindowListeners uses it to undo them.
     */
    private List<ViewTreeObserver> observers;
    private ViewMatcher matcher;
    private WindowManager windowManager;
    private View decorView;
    private EventDispatcher dispatcher;
    /**
     * The innermost ListView enclosing the view being visited, or null outside any list; visitView
     * sets it before a list's children and restores it after them.
     */
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * INIT after construction, CREATE after onCreate and DESTROY after onDestroy; visitView and
     * registerWindowListeners stop once it is DESTROY.
     */
    State state;
    long createTime;

    public ViewVisitor(Activity activity, TraceConfig traceConfig, VisitorConfig visitorConfig,
                       EventListener listener) {
        this.activity = activity;
        this.config = visitorConfig;
        this.listener = listener;
        observers = new ArrayList<>();
        windowManager = activity.getWindowManager();
        decorView = activity.getWindow().getDecorView();
        dispatcher = EventDispatcher.getInstance();
        matcher = new ViewMatcher(traceConfig);
        state = State.INIT;
        createTime = System.currentTimeMillis();
    }

    public void onCreate() {
        // Only the content view's observer is hooked here, and without the window attach listener
        // that registerWindowListeners adds to other windows.
        observeWindow(decorView.findViewById(android.R.id.content));
        state = State.CREATE;
    }

    public void onDestroy() {
        state = State.DESTROY;
        // state is already DESTROY before the listeners come off and the fields are cleared, so a
        // task still queued stops at visitView's state check.
        removeWindowListeners();
        activity = null;
        windowManager = null;
        decorView = null;
    }

    @Override
    public void onEvent(ViewEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onGlobalLayout() {
        com.a.a.f.a("onGlobalLayout-" + activity);
        scheduleScan();
    }

    @Override
    public void onWindowAttached() {

    }

    @Override
    public void onWindowDetached() {
        // Detach and focus loss both look for new windows; they differ only in the ignoreSelf flag
        // passed on to WindowUtils.getWindowViews.
        registerWindowListeners(true);
        com.a.a.f.a("onWindowDetached-" + activity);
        scheduleScan();

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Gaining focus is ignored; only a loss of focus hooks newly found windows and queues a
        // scan.
        if (!hasWindowFocus) {
            registerWindowListeners(false);
            com.a.a.f.a("onWindowFocusChanged-" + activity);
            scheduleScan();
        }
    }

    /**
     * Adds the listeners to every window of the activity that is not observed yet.
     */
    private void registerWindowListeners(boolean ignoreSelf) {
        // The list is empty only before onCreate or after onDestroy has cleared it, so nothing is
        // registered in either state.
        if (observers.size() == 0) {
            return;
        }
        if (state == State.DESTROY) {
            return;
        }
        List<WindowUtils.WindowView> windViews = WindowUtils.getWindowViews(activity.getWindowManager(), ignoreSelf);
        for (WindowUtils.WindowView windView : windViews) {
            View view = windView.getView();
            ViewTreeObserver observer = view.getViewTreeObserver();
            // The contains check stops a window's observer from receiving this visitor's listeners
            // twice when several events rediscover the same window.
            if (!observers.contains(observer)) {
                observer.addOnWindowAttachListener(this);
                observer.addOnWindowFocusChangeListener(this);
                observer.addOnGlobalLayoutListener(this);
                observers.add(observer);
            }
        }
    }

    /**
     * Schedules a scan of the whole view tree.
     */
    private void scheduleScan() {
        // Each scan is a task handed to the shared dispatcher together with this visitor, so when
        // and how it runs is left to EventDispatcher.
        dispatcher.dispatch(this, new TreeScanTask(this));
    }

    /**
     * Schedules a scan starting at the given view.
     */
    private void scheduleVisit(View view) {
        dispatcher.dispatch(this, new ViewVisitTask(this, view));
    }

    /**
     * Visits the decor view, or the root views of all windows.
     */
    private void visitAll(EventDispatcher.DispatchTask task) {
        // Each root's tree index starts at 0, and visitView gives every child its parent's index
        // plus one; for example, decor is 0, its child 1 and a grandchild 2, so the tag holds the
        // depth.
        try {
            if (config.isDecorViewOnly()) {
                decorView.setTag(R.id.tag_tree_index, 0);
                visitView(decorView, task);
            } else {
                List<WindowUtils.WindowView> windViews = WindowUtils.getWindowViews(windowManager, false);
                for (WindowUtils.WindowView windView : windViews) {
                    View view = windView.getView();
                    view.setTag(R.id.tag_tree_index, 0);
                    visitView(view, task);
                }
            }
        } catch (NullPointerException e) {

        }

    }

    private void visitView(View view, EventDispatcher.DispatchTask task) {
        // An invisible view is skipped together with its whole subtree, and a cancelled task or a
        // destroyed visitor ends the walk at the next view reached.
        if (view == null ||
                view.getVisibility() != View.VISIBLE ||
                state == State.DESTROY ||
                task.cancelled) {
            return;
        }
        // A view may match several rules, and each match is reported according to its own rule's
        // type; matches of types other than 1 and 4 are not reported here.
        for(EventRule rule : config.getRules()) {
            ViewEvent viewEvent = matcher.match(view, rule, listView, recyclerView);
            if (viewEvent != null) {
                com.a.a.f.b("find view=" + view + " event" + rule);
                if (rule.getType() == 1L) {
                    // reported through the view's accessibility delegate
                    sendAccessibilityEvent(view, viewEvent);
                } else if(rule.getType() == 4L) {
                    // reported right away
                    onEvent(viewEvent);
                }
            }
        }
        if (view instanceof ViewGroup) {
            // The container is remembered only while its children are visited and reset
            // afterwards, so nested lists see the innermost container. An outer container is
            // restored after an inner one finishes.
            ListView prevListView = listView;
            RecyclerView prevRecyclerView = recyclerView;
            if (view instanceof ListView) {
                listView = (ListView) view;
                hookListViewScroll(listView);
            } else if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
                hookRecyclerScroll(recyclerView);
            }

            try {
                ViewGroup parent = (ViewGroup) view;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (task.cancelled) {
                        break;
                    }
                    View child = parent.getChildAt(i);
                    // The parent's tag must already be set, either by visitAll for roots or by
                    // this line one level up; a missing tag unboxes null, and the
                    // NullPointerException ends the loop over this parent's remaining children.
                    child.setTag(R.id.tag_tree_index, (int) parent.getTag(R.id.tag_tree_index) + 1);
                    visitView(child, task);
                }
            } catch (NullPointerException e) {

            }

            if (view instanceof ListView) {
                listView = prevListView;
            } else if (view instanceof RecyclerView) {
                recyclerView = prevRecyclerView;
            }
        }
    }

    /**
     * Wraps the list view's scroll listener to rescan when scrolling stops.
     */
    private void hookListViewScroll(ListView view) {
        try {
            // The current listener is read from AbsListView's private mOnScrollListener field by
            // reflection; any failure is printed and leaves the list unhooked.
            AbsListView.OnScrollListener o = (AbsListView.OnScrollListener) ReflectUtils.on(view)
                    .field("mOnScrollListener").get();
            // An existing ForwardingScrollListener means an earlier walk already hooked this list,
            // so wrapping again is skipped and wrappers do not stack.
            if (!(o instanceof ForwardingScrollListener)) {
                listView.setOnScrollListener(new ForwardingScrollListener(o));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * hook RecyclerView scroll
     */
    private void hookRecyclerScroll(RecyclerView view) {
        // The view tag marks the RecyclerView as hooked, because addOnScrollListener keeps a list
        // and each repeated walk would otherwise add another listener.
        if(view.getTag(R.id.tag_listener_recycler) == null) {
            RecyclerScrollListener listener = new RecyclerScrollListener(this);
            view.addOnScrollListener(listener);
            view.setTag(R.id.tag_listener_recycler, listener);
        }
    }

    /**
     * listen window change
     */
    private void observeWindow(View view) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnWindowFocusChangeListener(this);
        observer.addOnGlobalLayoutListener(this);
        observers.add(observer);
    }

    /**
     * remove window change listeners
     */
    private void removeWindowListeners() {
        for (ViewTreeObserver observer : observers) {
            // Removing listeners from a dead observer throws, so dead observers are only dropped
            // by the clear below.
            if (observer != null && observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(this);
                observer.removeOnGlobalLayoutListener(this);
                observer.removeOnWindowAttachListener(this);
            }
        }
        observers.clear();
    }

    /**
     * Attaches the event to the view's accessibility delegate, creating it once per view.
     */
    private void sendAccessibilityEvent(View view, ViewEvent event) {
        AccessibilityDelegate delegate = (AccessibilityDelegate) view.getTag(R.id.tag_accessibility);
        // The delegate is found through a view tag, and the one created on the first match
        // collects the events of every later match on that view.
        if (delegate == null) {
            delegate = new AccessibilityDelegate(this);
            view.setAccessibilityDelegate(delegate);
            view.setTag(R.id.tag_accessibility, delegate);
        }
        delegate.addEvent(event);
    }

    public enum State {
        INIT,
        CREATE,
        DESTROY
    }

    /**
     * Wraps the list's previous listener so that the existing callbacks still run first, then adds
     * the idle-state visit.
     */
    public class ForwardingScrollListener implements AbsListView.OnScrollListener {
        private AbsListView.OnScrollListener delegate;

        public ForwardingScrollListener(AbsListView.OnScrollListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(view, scrollState);
            }
            // Only the idle state queues a visit starting at the list itself, so one visit follows
            // each scroll, while onScroll below only forwards the call.
            if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                scheduleVisit(view);
                com.a.a.f.b("AbsListView.OnScrollListener SCROLL_STATE_IDLE");
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
