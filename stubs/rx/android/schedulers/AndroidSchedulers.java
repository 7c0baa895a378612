package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

// Stand-in for RxAndroid's AndroidSchedulers: mainThread() runs the work through a main-looper Handler.
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        final Handler main = new Handler(Looper.getMainLooper());
        return Schedulers.from(main::post);
    }
}
