// Stand-in for android.arch.lifecycle (not served at the version support 28 needs): a small working
// replacement with the members that support 28 and the app call.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
