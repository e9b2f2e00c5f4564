/*
 * Callbacks a screen implements so shared request handling can toggle loading, report each failure
 * kind, show toasts and track subscriptions.
 */
package welratec.widget;

import io.reactivex.disposables.Disposable;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onResponseNull();

    void onNetworkError();

    void onTimeout();

    void onUnknownError(String message);

    void makeToast(String message);

    void onMessageNull();

    void makeServerErrorToast();

    void addToDisposable(Disposable disposable);
}
