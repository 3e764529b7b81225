/*
 * Named profile identified by its key. The label can be changed and is returned by both getLabel
 * and getDisplayLabel, and the key also serves as the preferences name.
 */
package com.seldania.headset;

import android.content.Context;

public final class Profile implements Labeled {
  private String key;
  private String label;

  public Profile(String key, String label) {
    this.key = key;
    this.label = label;
  }

  public final String getKey() {
    return key;
  }

  @Override
  public final String getLabel(Context context) {
    return label;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  @Override
  public final String getPreferencesName() {
    return key;
  }

  public final String getDisplayLabel() {
    return label;
  }

  public final boolean isDefault() {
    // The key default marks the built-in profile.
    return key.equals("default");
  }

  /**
   * Equality uses only the key, so indexOf and remove in ProfileStore find a profile whatever its
   * label.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && getClass() == o.getClass()) {
      return key.equals(((Profile) o).key);
    } else {
      return false;
    }
  }
}
