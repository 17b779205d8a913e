package com.belraren.chinesesystem;

/**
 * One dictionary's definition of the entry shown in the details (the engine builds these, Bam):
 * text is the definition markup, key the prefix for its link targets, c the dictionary, d the
 * entry in it, bit 0 of b starts a new section (bit 3: the entry has no examples to show or
 * hide). The details write e (the section's group) and f (the section starts collapsed).
 */
public final class BelrarenDefnItem {
    public String text;
    public String key;
    public int b;
    public int c;
    public int d;
    public int e;
    public boolean f;
}
