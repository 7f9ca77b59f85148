package com.lc.ibps.org.util;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.vo.ExcelUserVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads users from the first sheet of a workbook. Row 0 is the header, and data is read from fixed
 * columns 0 to 8.
 */
public class ExcelUtil {

	/**
	 * A read error is thrown on, so the caller reports it rather than importing an empty or partial
	 * list.
	 */
	public static List<ExcelUserVo> getDataFromExcel(boolean xls,InputStream inputStream) {
		Workbook workbook =null;
		List<ExcelUserVo> userList = new ArrayList<ExcelUserVo>();
		try {
			if(xls){
				workbook = new HSSFWorkbook(inputStream);
			}else{
				workbook = new XSSFWorkbook(inputStream);
			}
    	    Sheet sheet = workbook.getSheetAt(0);
    	    Row rowHead=sheet.getRow(0);//取得表头
    	    // The header row must exist and hold at least one cell. A missing header makes getRow
    	    // return null, and the resulting exception is thrown on below.
    	    if(rowHead.getPhysicalNumberOfCells()<1){
    	    	throw new Exception("表头错误");
    	    }
			// getLastRowNum is a 0-based index, so the bound is inclusive.
			for(int i = 1; i <= sheet.getLastRowNum(); i++){
                Row row = sheet.getRow(i);
                if(row == null){
                	continue;
                }
    			String account=getCellStringValue(row, 0);
    			String passwd=getCellStringValue(row, 1);
    			String name=getCellStringValue(row, 2);
    			String sex=getCellStringValue(row, 3);
    			String phone=getCellStringValue(row, 4);
    			String mail=getCellStringValue(row, 5);
    			String wechat=getCellStringValue(row, 6);
    			String dingtalk=getCellStringValue(row, 7);
    			String orgId=getCellStringValue(row, 8);


    			// A row whose nine cells are all blank is skipped.
    			if(StringUtil.isBlank(account)&&StringUtil.isBlank(passwd)&&
						StringUtil.isBlank(name)&&StringUtil.isBlank(sex)&&StringUtil.isBlank(phone)&&
						StringUtil.isBlank(mail)&&StringUtil.isBlank(wechat)&&StringUtil.isBlank(dingtalk)&&
						StringUtil.isBlank(orgId)){
					continue;
				}
    			ExcelUserVo po =new ExcelUserVo();
    			po.setAccount(account);
		    	// A blank password is left empty, so the account gets no password until one is set.
		    	po.setPasswd(StringUtil.isBlank(passwd)?null:passwd);
    			po.setName(name);
    			po.setGender(sex);
    			po.setMobile(phone);
    			po.setEmail(mail);
    			po.setWechat(wechat);
    			po.setDingtalk(dingtalk);
    			po.setGroupID(orgId);
    			userList.add(po);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}finally {
			if(workbook!=null){
				try {
					workbook.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return userList;
	}

	public static String getCellStringValue(Row row,int cellnum){
		String v = "";
		// A missing cell is read as blank, so this method never returns null.
		Cell cell=row.getCell(cellnum, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
		CellType type=cell.getCellType();
		if(CellType.NUMERIC.equals(type)){
			// Numbers become text as Excel writes them, so a cell holding 13800 reads as "13800".
			v = NumberToTextConverter.toText(cell.getNumericCellValue());
		}else if(CellType.STRING.equals(type)){
			v = cell.getStringCellValue();
		}else if(CellType.BOOLEAN.equals(type)){
			v = String.valueOf(cell.getBooleanCellValue());
		}
		return v;
	}

}
