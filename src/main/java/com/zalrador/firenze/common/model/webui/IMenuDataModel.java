package com.zalrador.firenze.common.model.webui;

/**
 *  An interface that represents Group, Subgroup, Lowergroup, and Function
 */
public interface IMenuDataModel {


    /**
     * Presentation attributes used when building menus.
     */
    public java.lang.String getImage();

    public java.lang.String getImageHeight();

    public java.lang.String getImageWidth();

    public java.lang.String getImageOver();

    public java.lang.String getName();

    public java.lang.String getTarget();

    public java.lang.String getTitle();

    public java.lang.String getUrl();

    /**
     * Return the name of the sibling MOG
     */
    public String getSibling();

   /**
    * String flag as stored; its values are not checked here.
    */
   public java.lang.String getChildrenAreDependent();

}
