/*
 * Extends BaseCacheObject with one list whose element type is FunctionAllListObject.ListEntity.
 */
package com.syvenex.jrwx.model.v4;

import com.syvenex.jrwx.model.BaseCacheObject;

import java.util.List;

public class FunctionListObject extends BaseCacheObject {

    public List<FunctionAllListObject.ListEntity> list;


}
