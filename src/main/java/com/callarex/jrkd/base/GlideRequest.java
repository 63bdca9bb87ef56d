/*
 * Request builder that adds chainable option setters to Glide's RequestBuilder and keeps the
 * GlideRequest type through a call chain. Each option setter takes the builder's mutable options.
 * If those are not yet a GlideOptions, it first copies the current requestOptions into a new
 * GlideOptions. It then applies the one setting, stores the result back in requestOptions and
 * returns this. The overrides of apply, transition, listener, thumbnail, load and clone only
 * narrow the return type by casting what the base class returns, and instances are made through
 * the package-private constructors, for example from GlideRequests.as.
 */
package com.callarex.jrkd.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource type the finished request delivers, such as Bitmap, Drawable or
 * File. Every setter here returns the same builder with that type unchanged; only
 * getDownloadOnlyRequest switches it, to File.
 */
public class  GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Takes over the state of another builder but produces TranscodeType instead.
     * getDownloadOnlyRequest uses it with File.class.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder bound to a Glide instance and to the request manager it belongs to.
     * It is package-private, so outside code gets builders through GlideRequests.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Builds a File-typed copy of this request, then applies DOWNLOAD_ONLY_OPTIONS on top. The
        // model and options set so far carry over, but the download-only settings win for any
        // option they both set. Overriding the method keeps the result a GlideRequest, so the
        // setters here stay available on it.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Fast path: when the mutable options are already a GlideOptions, the setting is made on
        // them directly. Otherwise a new GlideOptions is built, the current requestOptions are
        // applied into it first and the multiplier second. That order keeps every earlier option,
        // while the new value wins over an earlier one for the same option. Storing the result
        // back in requestOptions means later setters normally take the fast path.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        else
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        // Returning this instead of a new builder lets calls chain. For example,
        // sizeMultiplier(0.5f).priority(Priority.HIGH) updates one builder twice.
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Uses the same two-branch shape as sizeMultiplier; only the option passed through
        // differs. A new setter should copy this shape, including the assignment back to
        // requestOptions in both branches.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        else
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // The builder only records the flag in its options and performs no cache lookup here.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        else
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // strategy is annotated non-null, but this method does not check it and forwards it
        // unchanged.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
        else
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Only the last priority set before the request is built remains, because each call
        // replaces the stored value.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        else
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // The Drawable overload accepts null and passes it on to GlideOptions unchanged.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        else
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // resourceId is marked @DrawableRes for lint only; it is forwarded as a plain int without
        // validation.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        else
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // Same pattern as placeholder; the nullable Drawable is stored as given.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        else
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
        else
            requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Like placeholder and fallback, error has a Drawable and a resource-id overload that both
        // go through the same two branches.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
        else
            requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        else
            requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // A null theme is allowed and forwarded unchanged.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        else
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        // Same pattern as the other setters; only the option passed through differs.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(flag);
        else
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(flag);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are passed as two independent values, for example override(300, 200)
        // for a non-square target.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        else
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // A single size sets both dimensions, so override(200) asks for the same target as
        // override(200, 200).
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        else
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // The Key is stored in the options as the request's signature.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).signature(signature);
        else
            requestOptions = new GlideOptions().apply(requestOptions).signature(signature);
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // The generic T ties the value to the option at compile time, so an Option<Boolean>
        // accepts only a Boolean.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        else
            requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // resourceClass is handed to GlideOptions.decode unchanged.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).decode(resourceClass);
        else
            requestOptions = new GlideOptions().apply(requestOptions).decode(resourceClass);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Unlike encodeQuality below, format takes a Bitmap.CompressFormat rather than a number.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
        else
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int value) {
        // The range 0 to 100 comes only from the annotation; no runtime check happens here, so an
        // out-of-range int reaches GlideOptions as is.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(value);
        else
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(value);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        else
            requestOptions = new GlideOptions().apply(requestOptions).format(format);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long value) {
        // value must be zero or more per @IntRange, again only a lint hint, and it is a long
        // rather than an int.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).frame(value);
        else
            requestOptions = new GlideOptions().apply(requestOptions).frame(value);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy object is forwarded without a null check.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
        else
            requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // From here down, each transformation pair comes as an optional and a non-optional
        // variant. Both follow the same branch pattern and differ only in the GlideOptions method
        // they call.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // centerCrop and its siblings take no argument, so a call only adds the transformation to
        // the options.
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        else
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        else
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        else
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        else
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // This overload accepts only a Transformation<Bitmap>. Other resource types go through the
        // Class-taking overload further down.
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        else
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        return this;
    }

    @SuppressWarnings({ "unchecked", "CheckResult" })
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        return this;
    }

    @SuppressWarnings({ "unchecked", "CheckResult" })
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
                                                             @NonNull Transformation<T> transformation) {
        // T ties the resource class to the transformation, so a Transformation<Bitmap> must be
        // paired with Bitmap.class.
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        else
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        return this;
    }

    @SuppressWarnings({ "unchecked", "CheckResult" })
    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
                                                     @NonNull Transformation<T> transformation) {
        // This is the non-optional counterpart of the overload above, with the same pairing rule
        // between class and transformation.
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
        else
            requestOptions = new GlideOptions().apply(requestOptions).transform(resourceClass, transformation);
        return this;
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // Same pattern; dontTransform takes no argument.
        if(getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        else
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // dontAnimate is the last custom setter. The methods below delegate to the base class
        // instead of editing requestOptions.
        if (getMutableOptions() instanceof GlideOptions)
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        else
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // apply goes through the base class, which merges the given options into this builder. The
        // cast relies on that method returning this same builder, which is a GlideRequest.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?,
            ? super TranscodeType> transitionOptions) {
        // The transition options must accept TranscodeType or a supertype of it; the cast relies
        // on the base method returning this builder.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // A null listener is accepted and passed to the base class.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail builder must produce the same TranscodeType as this request.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // sizeMultiplier is a fraction of the target size; for example, 0.25f asks for a thumbnail
        // a quarter the size.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Every load overload records the model through the base class and casts back. A null
        // model is allowed, as annotated.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The Integer may name either a raw or a drawable resource, as both annotations allow.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Deprecated
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Kept with @Deprecated to match the base method it overrides.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // A byte array is accepted as the model directly.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("CheckResult")
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast relies on the base clone producing an instance of this same class.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
