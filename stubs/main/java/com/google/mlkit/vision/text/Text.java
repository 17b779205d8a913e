/*
 * Only holds the strings, boxes and lists given to its public constructors and returns them
 * unchanged.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for ML Kit's recognised text (ML Kit is served by no registry here): blocks of lines of elements, each
 * with its text and its box in the image.
 */
public class Text {
    private final String text;
    private final List<TextBlock> blocks;

    public Text(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class Element {
        private final String text;
        private final Rect box;

        public Element(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }
    }

    public static class Line extends Element {
        private final List<Element> elements;

        public Line(String text, Rect box, List<Element> elements) {
            super(text, box);
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class TextBlock extends Element {
        private final List<Line> lines;

        public TextBlock(String text, Rect box, List<Line> lines) {
            super(text, box);
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }
}
