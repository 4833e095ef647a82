package app.glide;

import bitmap.DownsampleStrategy;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.b_2;

import engine.DiskCacheStrategy;

import load.Key;
import load.Option;
import load.Transformation;

import request.BaseRequestOptions;
import request.RequestOptions;

/**
 * Each override only narrows the return type so chained calls keep GlideOptions. Each cast holds
 * only if the superclass returns this or an object of the same runtime class.
 */
public final class GlideOptions extends RequestOptions {

  @Override
  public GlideOptions apply(BaseRequestOptions<?> requestOptions) {
    // GlideRequests passes every non-GlideOptions options object through here, so its stored
    // options stay castable.
    return (GlideOptions) super.apply(requestOptions);
  }

  @Override
  public GlideOptions b() {
    return (GlideOptions) super.b();
  }

  @Override
  public GlideOptions clone() {
    // Object.clone keeps the runtime class, so the copy is still a GlideOptions.
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions decode(Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public GlideOptions g(b_2 key) {
    return (GlideOptions) super.g(key);
  }

  @Override
  public GlideOptions J() {
    return (GlideOptions) super.J();
  }

  @Override
  public GlideOptions K() {
    return (GlideOptions) super.K();
  }

  @Override
  public GlideOptions L() {
    return (GlideOptions) super.L();
  }

  @Override
  public GlideOptions M() {
    return (GlideOptions) super.M();
  }

  @Override
  public GlideOptions override(int overrideWidth, int overrideHeight) {
    return (GlideOptions) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public <Y> GlideOptions set(Option<Y> option, Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public GlideOptions signature(Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideOptions X(boolean skipMemoryCache) {
    return (GlideOptions) super.X(skipMemoryCache);
  }

  @Override
  public GlideOptions a0(Transformation transformation) {
    return (GlideOptions) super.a0(transformation);
  }

  @Override
  public GlideOptions c0(boolean isTransformationRequired) {
    return (GlideOptions) super.c0(isTransformationRequired);
  }
}
