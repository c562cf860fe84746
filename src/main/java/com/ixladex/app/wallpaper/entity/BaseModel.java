/*
 * An empty Serializable base, so subclasses pass wherever Serializable is required.
 */
package com.ixladex.app.wallpaper.entity;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
