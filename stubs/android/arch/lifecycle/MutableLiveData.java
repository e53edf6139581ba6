// Stand-in for android.arch.lifecycle (not served at the version support 28 needs): a small working
// replacement with the members that support 28 and the app call.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
