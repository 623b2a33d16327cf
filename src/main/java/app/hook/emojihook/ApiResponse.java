/*
 * Adapts a page callback to the cloud API's two reply types. The about callback, when set, decides
 * both the Gson target class and which callback hears the result or error. Otherwise the model
 * callback is used, so at least one of the two must be non-null.
 */
package app.hook.emojihook;

import x.hook.emojihook.model.DroiModel;
import x.hook.emojihook.model.DroidAboutModel;

/**
 * Parses a cloud API reply for whichever of the two callbacks is set; a reply that does not parse
 * goes to onError.
 */
class ApiResponse implements ImeiService.PageCallback {

    final ApiClient.AboutCallback aboutCallback;
    final ApiClient.ModelCallback modelCallback;

    ApiResponse(ApiClient.AboutCallback aboutCallback, ApiClient.ModelCallback modelCallback) {
        this.aboutCallback = aboutCallback;
        this.modelCallback = modelCallback;
    }

    @Override
    public void onSuccess(String url, String content) {
        Object model;
        try {
            // A body Gson cannot parse throws a RuntimeException here and takes the same error
            // path as a failed fetch.
            model = ImeiService.getInstance().gson.fromJson(content, aboutCallback != null ? DroidAboutModel.class : DroiModel.class);
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        if (aboutCallback != null) {
            aboutCallback.onAboutLoaded((DroidAboutModel) model);
        } else {
            modelCallback.onModelLoaded((DroiModel) model);
        }
    }

    @Override
    public void onError(Exception e) {
        if (aboutCallback != null) {
            aboutCallback.onError(e);
        } else {
            modelCallback.onError(e);
        }
    }
}
