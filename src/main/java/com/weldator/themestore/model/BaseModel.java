package com.weldator.themestore.model;

import java.io.Serializable;

/**
 * 
 * 数据对象的基类
 * 
 *
 */
public abstract class BaseModel implements Serializable{

}
