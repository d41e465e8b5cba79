/*
 * Builds screen views by reflection. createView takes the layout id from the LayoutBinding
 * annotation on the runtime class or a superclass and inflates it. It then writes each
 * ViewIdBinding field declared below BaseView with the matching view. init does the same and sets
 * the result as an activity's content. The other methods are no-op or false-returning hooks for
 * subclasses, plus helpers that set visibility on many views at once.
 */
package com.obdera.chinaacc.caishui.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 注解视图的基类: createView inflates the {@link LayoutBinding} layout of the runtime class and
 * sets every {@link ViewIdBinding} field to the view with that id.
 */
public abstract class BaseView {

    /**
     * Application context, kept from the first view built.
     */
    protected static Context appContext;

    /**
     * Builds the view and makes it the activity's content.
     */
    public void init(Activity activity) {
        // Overwritten by every init, while createView only fills it when still null.
        appContext = activity.getApplicationContext();
        activity.setContentView(createView(activity));
    }

    public View createView(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // Inflated without a parent, so the inflater does not apply layout attributes on the
        // layout's root.
        View view = LayoutInflater.from(context).inflate(findLayoutId(), null);
        bindViews(view);
        return view;
    }

    /**
     * The nearest class up the hierarchy that carries {@link LayoutBinding} names the layout.
     */
    private int findLayoutId() {
        // For example, a subclass without the annotation uses its parent's layout id.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            LayoutBinding binding = c.getAnnotation(LayoutBinding.class);
            if (binding != null) {
                return binding.layoutId();
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no @LayoutBinding");
    }

    private void bindViews(View root) {
        // Walks up and stops before BaseView, so annotated fields of intermediate superclasses are
        // bound too; an id missing from the layout leaves its field null.
        for (Class<?> c = getClass(); c != null && c != BaseView.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewIdBinding binding = field.getAnnotation(ViewIdBinding.class);
                if (binding == null) {
                    continue;
                }
                try {
                    // Needed for fields not visible from this package, such as package-private
                    // fields of subclasses in other packages.
                    field.setAccessible(true);
                    field.set(this, root.findViewById(binding.viewId()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected boolean hasLoadingView() {
        return false;
    }

    protected boolean hasNavigationBar() {
        return false;
    }

    protected boolean isCacheable() {
        return false;
    }

    public void setTitle(CharSequence title) {
    }

    /**
     * Routes the clicks of the view's controls to one listener; subclasses bind their controls.
     */
    public void setClickListener(View.OnClickListener listener) {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void setViewsVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public void setViewsInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public void setViewsGone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
