package rx;

// Stand-in for RxJava's obfuscated Subscriber (h): the real rx.Subscriber.
public abstract class h<T> extends Subscriber<T> {
}
