package android.support.v4.app;

/** Stand-in for the support FragmentTransaction, over a platform transaction. */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** replace */
    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** hide */
    public FragmentTransaction a(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show */
    public FragmentTransaction b(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit; runs on the main thread soon after, and is allowed after the state is saved */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
