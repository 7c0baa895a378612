package android.support.v4.view;

import android.view.View;

/** Stand-in for the support view-animation listener, under its obfuscated name. */
public interface ba {
    void a(View view); // animation start

    void b(View view); // animation end

    void c(View view); // animation cancel
}
