/*
 * Abstract RxJava observer that turns an ApiResponse stream into calls on a BaseView. Each
 * subscription is handed to the view for disposal, loading is hidden on every result or error, and
 * failed responses or thrown errors are mapped to the view's error callbacks.
 */
package welratec.widget;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import welratec.remote.ApiResponse;

public abstract class BaseObserver<T extends ApiResponse> implements Observer<T> {

    private BaseView baseView;

    protected BaseObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Lets the view dispose the subscription along with its other subscriptions.
        baseView.addToDisposable(d);
    }

    @Override
    public void onNext(T t) {
        baseView.hideLoading();
        if (t != null) {
            if (t.isSuccess()) {
                // A successful response with non-null data triggers no view callback here.
                if (t.getData() == null) baseView.onResponseNull();
            } else {
                if (t.getMessage() != null) baseView.onUnknownError(t.getMessage());
                else baseView.onMessageNull();
            }
        } else baseView.onResponseNull();
    }

    @Override
    public void onError(Throwable e) {
        baseView.hideLoading();
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException) e).response().errorBody();
            baseView.onUnknownError(getErrorMessage(body));
        } else if (e instanceof SocketTimeoutException) {
            baseView.onTimeout();
        } else if (e instanceof IOException) {
            baseView.onNetworkError();
        } else {
            baseView.onUnknownError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Reads the "message" field from a JSON error body. A body that is not JSON or lacks that key
     * makes this return the exception's message instead.
     */
    private String getErrorMessage(ResponseBody responseBody) {
        try {
            return new JSONObject(responseBody.string()).getString("message");
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
