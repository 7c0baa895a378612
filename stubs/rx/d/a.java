package rx.d;

import rx.Scheduler;
import rx.schedulers.Schedulers;

// Stand-in for RxJava's obfuscated Schedulers (d.a): d() = io().
public class a {
    public static Scheduler d() {
        return Schedulers.io();
    }
}
