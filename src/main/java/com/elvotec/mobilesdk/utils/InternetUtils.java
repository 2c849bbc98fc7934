package com.elvotec.mobilesdk.utils;

import java.util.Collection;
import java.util.Iterator;

public class InternetUtils {

    private final static String TAG = InternetUtils.class.getName();

    /**
     * <p>
     * Join a list of string into one string.
     * </p>
     * 
     * <p>
     * Join a list of string with a comma and return one string.
     * </p>
     * <p>
     * 
     * <pre>
     * ArrayList&lt;String&gt; list = new ArrayList&lt;&gt;();
     * list.add(&quot;a.com&quot;);
     * list.add(&quot;b.com&quot;);
     * list.add(&quot;c.com&quot;);
     * list.add(&quot;d.com&quot;);
     * String joinedString = InternetUtils.join(list);
     * 
     * The result is:
     * 
     * "a.com,b.com,c.com,d.com"
     * 
     * </pre>
     * 
     * </p>
     * 
     * @param strings
     *            the strings to join
     * @return the strings separated by commas
     */
    public static String join(Collection<String> strings) {
        String urls = "";
        for (Iterator<String> iterator = strings.iterator(); iterator
                .hasNext();) {
            String string = iterator.next();
            urls = urls + string + ",";
        }
        int lastComma = urls.lastIndexOf(",");
        return lastComma < 0 ? urls : urls.substring(0, lastComma);

    }

}
