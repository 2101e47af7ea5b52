/*
 * Finds the three views of its layout by id, adBannerWrapper, emptyMessageText and recyclerView,
 * and holds them as typed fields. Both inflate overloads end in bind, which throws naming the
 * first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

/**
 * Binding for R.layout.list. The root is a LinearLayout.
 */
public final class ListBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout, so it is a container into which child views can be added.
   */
  @NonNull
  public final FrameLayout adBannerWrapper;

  @NonNull
  public final TextView emptyMessageText;

  /**
   * A RecyclerView needs an adapter and a layout manager before it shows rows; this class sets
   * neither.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind is its only caller.
   */
  private ListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adBannerWrapper,
      @NonNull TextView emptyMessageText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adBannerWrapper = adBannerWrapper;
    this.emptyMessageText = emptyMessageText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind sees the layout root. With attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a failed lookup leaves the root attached.
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adBannerWrapper;
      // Searches the root's children and their descendants, not the root itself; a root that is
      // not a ViewGroup fails here.
      FrameLayout adBannerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (adBannerWrapper == null) {
        break missingId;
      }

      id = R.id.emptyMessageText;
      TextView emptyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The result is cast to RecyclerView on assignment; another view class under this id throws
      // ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListBinding((LinearLayout) rootView, adBannerWrapper, emptyMessageText,
          recyclerView);
    }
    // id names the last lookup tried: for example, R.id.recyclerView when the first two views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
