/*
 * Gives button creators bound to one Element shared delete handling and template XML lookup.
 * setElement must be called before getTemplateXml, which dereferences the element.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.io.AbstractElementWithPanel;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.XmlObjectLoader;

import java.awt.Component;

public abstract class AbstractButtonCreator implements IButtonCreator
{
    private Element element;

    public void setElement( Element element )
    {
        this.element = element;
    }

    public void onDelete( Component comp )
    {
        // The component must be an ElementButton whose displayable is an IElementWithPanel, or the
        // casts throw ClassCastException.
        ElementButton button = ( ElementButton ) comp;
        button.getElement().elementDeleted( ( IElementWithPanel ) button.getDisplayable() );
    }

    public String getTemplateXml( String name ) throws FirenzeException
    {
        // A null name, or the element's own template name, yields the element's template. Any
        // other name is looked up as a child: a modified child returns its in-memory XML, and an
        // unmodified one returns the XML cached by the loader for the object type.
        if( name == null || name.equals( element.getObjectType().getTemplateName() ) )
            return element.getTemplateXml();
        else
        {
            IElementWithPanel elementWithPanel = element.get( name );
            if( elementWithPanel.isModified() )
                return ( ( AbstractElementWithPanel ) elementWithPanel ).currentOrOriginalXml();
            else
                return XmlObjectLoader.getInstance( element.getObjectType() ).getCachedXml( name );
        }
    }
}
