/*
 * Supplies RxLifecycle.bind with the end event for each Activity or Fragment event. The event
 * current when the stream subscribes picks the end event. Events with no pair, such as Activity
 * DESTROY or Fragment DETACH, throw OutsideLifecycleException, so a stream bound then ends
 * immediately.
 */
package com.synono.sdk.openapi.union;

/**
 * Binds streams to Activity and Fragment lifecycles: a stream bound in an event ends at its matching event.
 */
public final class RxLifecycleAndroid {

    private RxLifecycleAndroid() {
    }

    public static <T> LifecycleTransformer<T> bindActivity(Observable<ActivityEvent> lifecycle) {
        return RxLifecycle.bind(lifecycle, RxLifecycleAndroid::activityEnd);
    }

    public static <T> LifecycleTransformer<T> bindFragment(Observable<FragmentEvent> lifecycle) {
        return RxLifecycle.bind(lifecycle, RxLifecycleAndroid::fragmentEnd);
    }

    /**
     * Maps the current Activity event to the event that ends it. For example, a stream bound
     * during CREATE ends at DESTROY, and one bound during RESUME ends at PAUSE. Any event not
     * listed falls to default and throws.
     */
    private static ActivityEvent activityEnd(ActivityEvent event) {
        switch (event) {
            case CREATE:
                return ActivityEvent.DESTROY;
            case START:
                return ActivityEvent.STOP;
            case RESUME:
                return ActivityEvent.PAUSE;
            // A stream bound while paused runs until STOP, the next step toward teardown.
            case PAUSE:
                return ActivityEvent.STOP;
            case STOP:
                return ActivityEvent.DESTROY;
            default:
                throw new RxLifecycle.OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
        }
    }

    /**
     * Fragment events nest the view inside create: a stream bound in CREATE_VIEW ends at
     * DESTROY_VIEW, and one bound in DESTROY ends at DETACH. DETACH and any unlisted event throw.
     */
    private static FragmentEvent fragmentEnd(FragmentEvent event) {
        switch (event) {
            case ATTACH:
                return FragmentEvent.DETACH;
            case CREATE:
                return FragmentEvent.DESTROY;
            case CREATE_VIEW:
                return FragmentEvent.DESTROY_VIEW;
            case START:
                return FragmentEvent.STOP;
            case RESUME:
                return FragmentEvent.PAUSE;
            case PAUSE:
                return FragmentEvent.STOP;
            // STOP maps to DESTROY_VIEW, the first teardown step that follows it.
            case STOP:
                return FragmentEvent.DESTROY_VIEW;
            case DESTROY_VIEW:
                return FragmentEvent.DESTROY;
            case DESTROY:
                return FragmentEvent.DETACH;
            default:
                throw new RxLifecycle.OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
        }
    }
}
