package com.taltatra.search.bean;

/**
 * Reply of api/supplys: the same as ResultBean, id being the new supply.
 */
public class SupplyResultBean extends ResultBean {

}
