package app.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import manager.Lifecycle;
import manager.RequestManagerTreeNode;

import request.RequestOptions;

/**
 * Request manager that returns {@link GlideRequest} builders and keeps its options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(Glide glide, Lifecycle lifecycle,
                       RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    // Builders from this manager are GlideRequest; the casts below in i(), m(), loadUri and
    // loadObject hold only if super builds through as().
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest i() {
    return (GlideRequest) super.i();
  }

  @Override
  public GlideRequest m() {
    return (GlideRequest) super.m();
  }

  /**
   * Not an override; a separately named entry point returning GlideRequest.
   */
  public GlideRequest loadUri(Uri model) {
    return (GlideRequest) super.load(model);
  }

  public GlideRequest loadObject(Object model) {
    return (GlideRequest) super.s(model);
  }

  @Override
  protected void x(RequestOptions options) {
    // Stored options are always GlideOptions: any other type is copied into a new GlideOptions
    // first.
    if (options instanceof GlideOptions) {
      super.x(options);
    } else {
      super.x(new GlideOptions().apply(options));
    }
  }
}
