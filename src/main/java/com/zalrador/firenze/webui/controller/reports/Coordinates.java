package com.zalrador.firenze.webui.controller.reports;

import java.util.Date;

/**
 * Where the plot of a generated graph image lies (paddings and plot size in pixels) and the time
 * span it shows, so that positions such as annotations can be placed on the image.
 */
public class Coordinates {

    private int top, left, bottom, right, width, height;
    private Date startDate, endDate;

    public Coordinates(int top, int left, int bottom, int right, int width, int height, Date startDate, Date endDate) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.width = width;
        this.height = height;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int getTop() { return top; }
    public int getLeft() { return left; }
    public int getBottom() { return bottom; }
    public int getRight() { return right; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
