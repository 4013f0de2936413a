// Stand-in for indexablerv 1.3.x (not served): one row of the list, a letter header (no data) or an entry.
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    String index;
    String pinyin;
    T data;
    int originalPosition = -1;
}
