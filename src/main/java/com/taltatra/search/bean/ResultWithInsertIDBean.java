package com.taltatra.search.bean;

/**
 * Reply of api/publishpurchase: the same as ResultBean, id being the new purchase request.
 */
public class ResultWithInsertIDBean extends ResultBean {

}
