package com.sydato.models;

import java.util.ArrayList;

/**
 * The renditions of one image, in several sizes.
 */
public class ImageSet extends ArrayList<Image> {
}
