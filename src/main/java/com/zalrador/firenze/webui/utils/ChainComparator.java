package com.zalrador.firenze.webui.utils;

import java.util.Comparator;

/**
 * Compares with each comparator in turn and moves on only on a tie. An empty chain makes every
 * pair equal.
 */
public class ChainComparator implements Comparator
{

    Comparator[] chain;
    
    public ChainComparator( Comparator[] paramChain )
    {
        chain = paramChain;
    }
    
    /**
     * 
     * Calls compare in the chain until != 0 is returned.
     * 
     * @return first != 0 result or result of last compare.
     */
    public int compare(Object o1, Object o2)
    {
        int result = 0;
        for( int i =0; (i < chain.length) && (result==0); i++)
        {
            result = chain[i].compare( o1, o2 );
        }
        return result;
    }

}
