/*
 * Defines a closed set of immutable row models for a settings list: section headings, links,
 * read-only info rows, on/off toggles and choice rows that carry picker data. Each subtype holds
 * resource ids and at most one extra value. Each implements value equality, hashing and a readable
 * toString over all of its fields, so two rows built from the same inputs compare equal. Only
 * Toggle offers copying, including a mask-driven variant that keeps chosen fields of an existing
 * toggle.
 */
package settings;

import picker.PickerData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sealed with exactly five permitted subclasses, so an instanceof chain over them, like the one in
 * SettingsViewModel.onItemClick, can account for every kind of row. Adding a kind means extending
 * the permits list and every such chain.
 */
public abstract sealed class SettingItem permits SettingItem.Choices, SettingItem.Info, SettingItem.Link, SettingItem.SectionTitle, SettingItem.Toggle {
  /**
   * Not called directly by any subclass; each nested subclass goes through the public marker
   * constructor below, which forwards here.
   */
  private SettingItem() {
  }

  /**
   * The marker argument is ignored, and every subclass passes null for it.
   */
  public SettingItem(DefaultConstructorMarker marker) {
    this();
  }

  /**
   * Row that opens a picker. Besides icon, title and description resource ids, it carries the
   * PickerData to show, and that data takes part in equality, so a rebuilt picker with a different
   * selection yields a different row.
   */
  public static final class Choices extends SettingItem {
    private final int descriptionResId;
    private final PickerData data;
    private final int iconResId;
    private final int titleResId;

    public Choices(int iconResId, int titleResId, int descriptionResId, PickerData data) {
      super(null);
      // A null data throws NullPointerException before any field is set, so data is never null
      // afterwards, which hashCode relies on.
      Intrinsics.checkNotNullParameter(data, "data");
      this.iconResId = iconResId;
      this.titleResId = titleResId;
      this.descriptionResId = descriptionResId;
      this.data = data;
    }

    public final PickerData getData() {
      return this.data;
    }

    public final int getDescriptionResId() {
      return this.descriptionResId;
    }

    public final int getIconResId() {
      return this.iconResId;
    }

    public final int getTitleResId() {
      return this.titleResId;
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof Choices)) {
        return false;
      }
      object = (Choices)object;
      if (this.iconResId != ((Choices)object).iconResId) {
        return false;
      }
      if (this.titleResId != ((Choices)object).titleResId) {
        return false;
      }
      if (this.descriptionResId != ((Choices)object).descriptionResId) {
        return false;
      }
      // Intrinsics.areEqual is a null-tolerant equals that otherwise defers to PickerData.equals,
      // so row equality is only as deep as that method.
      return Intrinsics.areEqual(this.data, ((Choices)object).data);
    }

    public int hashCode() {
      // Folds the fields with multiplier 31 in constructor order. For icon 1, title 2, description
      // 3 the int part is ((1*31+2)*31+3)*31 = 31806, then data.hashCode() is added. With real
      // resource ids the products overflow and wrap, which only scrambles the hash.
      return ((this.iconResId * 31 + this.titleResId) * 31 + this.descriptionResId) * 31 + this.data.hashCode();
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Choices(iconResId=");
      stringBuilder.append(this.iconResId);
      stringBuilder.append(", titleResId=");
      stringBuilder.append(this.titleResId);
      stringBuilder.append(", descriptionResId=");
      stringBuilder.append(this.descriptionResId);
      stringBuilder.append(", data=");
      stringBuilder.append(this.data);
      stringBuilder.append(')');
      return stringBuilder.toString();
    }
  }

  /**
   * Read-only row that pairs icon and label resource ids with a literal body string shown as text.
   */
  public static final class Info extends SettingItem {
    private final String body;
    private final int iconResId;
    private final int textResId;

    public Info(int iconResId, int textResId, String body) {
      super(null);
      // Rejecting a null body here keeps body.hashCode() in hashCode from failing.
      Intrinsics.checkNotNullParameter(body, "body");
      this.iconResId = iconResId;
      this.textResId = textResId;
      this.body = body;
    }

    public final String getBody() {
      return this.body;
    }

    public final int getIconResId() {
      return this.iconResId;
    }

    public final int getTextResId() {
      return this.textResId;
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof Info)) {
        return false;
      }
      object = (Info)object;
      if (this.iconResId != ((Info)object).iconResId) {
        return false;
      }
      if (this.textResId != ((Info)object).textResId) {
        return false;
      }
      return Intrinsics.areEqual(this.body, ((Info)object).body);
    }

    public int hashCode() {
      // Same 31-multiplier fold as Choices, over icon, text and then the body string's hash.
      return (this.iconResId * 31 + this.textResId) * 31 + this.body.hashCode();
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Info(iconResId=");
      stringBuilder.append(this.iconResId);
      stringBuilder.append(", textResId=");
      stringBuilder.append(this.textResId);
      stringBuilder.append(", body=");
      stringBuilder.append(this.body);
      stringBuilder.append(')');
      return stringBuilder.toString();
    }
  }

  /**
   * Tappable row identified only by its icon and text ids. onItemClick tells links apart by
   * textResId alone, so two links sharing a text id act the same.
   */
  public static final class Link extends SettingItem {
    private final int iconResId;
    private final int textResId;

    public Link(int iconResId, int textResId) {
      super(null);
      this.iconResId = iconResId;
      this.textResId = textResId;
    }

    public final int getIconResId() {
      return this.iconResId;
    }

    public final int getTextResId() {
      return this.textResId;
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof Link)) {
        return false;
      }
      object = (Link)object;
      if (this.iconResId != ((Link)object).iconResId) {
        return false;
      }
      return this.textResId == ((Link)object).textResId;
    }

    public int hashCode() {
      // For icon 2 and text 3 this gives 2*31+3 = 65.
      return this.iconResId * 31 + this.textResId;
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Link(iconResId=");
      stringBuilder.append(this.iconResId);
      stringBuilder.append(", textResId=");
      stringBuilder.append(this.textResId);
      stringBuilder.append(')');
      return stringBuilder.toString();
    }
  }

  /**
   * Heading row that holds only a text resource id; equality and hash depend on that id alone.
   */
  public static final class SectionTitle extends SettingItem {
    private final int textResId;

    public SectionTitle(int textResId) {
      super(null);
      this.textResId = textResId;
    }

    public final int getTextResId() {
      return this.textResId;
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof SectionTitle)) {
        return false;
      }
      object = (SectionTitle)object;
      return this.textResId == ((SectionTitle)object).textResId;
    }

    public int hashCode() {
      // The id itself is the hash, consistent with equals comparing only this field.
      return this.textResId;
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("SectionTitle(textResId=");
      stringBuilder.append(this.textResId);
      stringBuilder.append(')');
      return stringBuilder.toString();
    }
  }

  /**
   * On/off row. isChecked is the state captured when the row was built; because the object is
   * immutable, a changed state needs a new Toggle, which copy provides.
   */
  public static final class Toggle extends SettingItem {
    private final int descriptionResId;
    private final boolean isChecked;
    private final int iconResId;
    private final int titleResId;

    public Toggle(int iconResId, int titleResId, int descriptionResId, boolean isChecked) {
      super(null);
      this.iconResId = iconResId;
      this.titleResId = titleResId;
      this.descriptionResId = descriptionResId;
      this.isChecked = isChecked;
    }

    // Each set bit of mask keeps the matching field of the given toggle instead of the passed value.
    public static Toggle copy$default(Toggle toggle, int iconResId, int titleResId, int descriptionResId, boolean isChecked, int mask, Object object) {
      // With mask 7 and isChecked true, the result keeps the icon, title and description of toggle
      // and only sets isChecked to true. Mask 0 takes every passed value, and mask 15 reproduces
      // toggle field for field.
      if ((mask & 1) != 0) {
        iconResId = toggle.iconResId;
      }
      if ((mask & 2) != 0) {
        titleResId = toggle.titleResId;
      }
      if ((mask & 4) != 0) {
        descriptionResId = toggle.descriptionResId;
      }
      if ((mask & 8) != 0) {
        isChecked = toggle.isChecked;
      }
      // Delegates to the instance copy so both paths build the new toggle the same way.
      return toggle.copy(iconResId, titleResId, descriptionResId, isChecked);
    }

    /**
     * Always returns a new instance built only from the arguments; the receiver's own fields are
     * not read.
     */
    public final Toggle copy(int iconResId, int titleResId, int descriptionResId, boolean isChecked) {
      return new Toggle(iconResId, titleResId, descriptionResId, isChecked);
    }

    public final int getDescriptionResId() {
      return this.descriptionResId;
    }

    public final int getIconResId() {
      return this.iconResId;
    }

    public final int getTitleResId() {
      return this.titleResId;
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (!(object instanceof Toggle)) {
        return false;
      }
      object = (Toggle)object;
      if (this.iconResId != ((Toggle)object).iconResId) {
        return false;
      }
      if (this.titleResId != ((Toggle)object).titleResId) {
        return false;
      }
      if (this.descriptionResId != ((Toggle)object).descriptionResId) {
        return false;
      }
      // isChecked counts in equality, so the same switch in its on and off states gives unequal
      // rows.
      return this.isChecked == ((Toggle)object).isChecked;
    }

    public final boolean isChecked() {
      return this.isChecked;
    }

    public int hashCode() {
      int result = ((this.iconResId * 31 + this.titleResId) * 31 + this.descriptionResId) * 31;
      // The boolean adds 1 for true and 0 for false as the last term. For icon 1, title 2,
      // description 3, the hash is 31806 when unchecked and 31807 when checked.
      int checked = this.isChecked ? 1 : 0;
      return result + checked;
    }

    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Toggle(iconResId=");
      stringBuilder.append(this.iconResId);
      stringBuilder.append(", titleResId=");
      stringBuilder.append(this.titleResId);
      stringBuilder.append(", descriptionResId=");
      stringBuilder.append(this.descriptionResId);
      stringBuilder.append(", isChecked=");
      stringBuilder.append(this.isChecked);
      stringBuilder.append(')');
      return stringBuilder.toString();
    }
  }

}
