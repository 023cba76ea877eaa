/*
 * Holds a banquet type's identifier and display name as string fields that start out empty.
 */
package com.albetia.youpu.model;

/**
 * @功能：宴会类型
 * 
 */
public class BanquetTypeModel {
	private String TypeID = "";// 类型ID
	private String TypeName = "";// 类型名称

	public BanquetTypeModel(String typeID, String typeName) {
		super();
	}

}
