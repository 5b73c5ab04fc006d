/*
 * Holds the display state of one main-screen item: title and description text, a text color, an
 * image selector int, enabled and visible flags, a title size code, and share and warning
 * visibility flags. All values are plain mutable fields with getters and setters and no
 * validation. Share and warning visibility start false in both constructors and change only
 * through their setters.
 */
package com.talvitia.team.gcapp.model;

import com.talvitia.team.gcapp.R;

public class UIMainItem
{
    /**
     * Codes stored in titleTextSize; the short constructor picks TEXT_SIZE_NORMAL.
     */
    public static final int TEXT_SIZE_NORMAL = 1;
    public static final int TEXT_SIZE_SMALL = 2;

    private String title;
    private String description;
    /**
     * Holds whatever int the caller passes; the short constructor stores a color resource id here,
     * not a resolved color value.
     */
    private int textColor;
    private int imageSelector;
    /**
     * These flags are Boolean wrappers, so the long constructor or the setters can leave them
     * null, and unboxing a null one to boolean throws NullPointerException.
     */
    private Boolean enabled;
    private Boolean visible;
    private int titleTextSize;
    private Boolean shareVisible;
    private Boolean warningVisible;

    public UIMainItem(String title, String description, int textColor, int imageSelector, Boolean enabled, Boolean visible, int titleTextSize)
    {
        this.title = title;
        this.description = description;
        this.textColor = textColor;
        this.imageSelector = imageSelector;
        this.enabled = enabled;
        this.visible = visible;
        this.titleTextSize = titleTextSize;
        this.shareVisible = false;
        this.warningVisible = false;
    }

    /**
     * Fills defaults: the R.color.blue resource id as text color, enabled and visible true, and
     * normal title size.
     */
    public UIMainItem(String title, String description, int imageSelector)
    {
        this.title = title;
        this.description = description;
        this.textColor = R.color.blue;
        this.imageSelector = imageSelector;
        this.enabled = true;
        this.visible = true;
        this.titleTextSize = TEXT_SIZE_NORMAL;
        this.shareVisible = false;
        this.warningVisible = false;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public int getImageSelector()
    {
        return imageSelector;
    }

    public void setImageSelector(int imageSelector)
    {
        this.imageSelector = imageSelector;
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    public Boolean getVisible()
    {
        return visible;
    }

    public void setVisible(Boolean visible)
    {
        this.visible = visible;
    }

    public int getTitleTextSize()
    {
        return titleTextSize;
    }

    public void setTitleTextSize(int titleTextSize)
    {
        this.titleTextSize = titleTextSize;
    }

    public Boolean getShareVisible()
    {
        return shareVisible;
    }

    public void setShareVisible(Boolean shareVisible)
    {
        this.shareVisible = shareVisible;
    }

    public Boolean getWarningVisible()
    {
        return warningVisible;
    }

    public void setWarningVisible(Boolean warningVisible)
    {
        this.warningVisible = warningVisible;
    }
}
