package rx;

import rx.functions.Func1;

// Stand-in for RxJava's obfuscated Observable (c_2), wrapping the real rx.Observable: a(item) = just,
// b(Scheduler) = subscribeOn, a(Scheduler) = observeOn, b(Func1) = map, b(h) = subscribe.
public class c_2<T> {
    private final Observable<T> observable;

    private c_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> c_2<T> a(T item) {
        return new c_2<>(Observable.just(item));
    }

    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(observable.subscribeOn(scheduler));
    }

    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(observable.observeOn(scheduler));
    }

    public <R> c_2<R> b(Func1<? super T, ? extends R> func) {
        return new c_2<R>(observable.map(func));
    }

    public Subscription b(h<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }
}
