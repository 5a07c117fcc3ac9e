/*
 * Registry of login dialogs keyed by name. FGLoginBaseDialog keys it by its subclass's class name
 * so that each class shares one window. The map is static, so the static put, get and clear
 * methods work even if getInstance was never called. The singleton only adds a current-dialog
 * reference.
 */
package com.velritec.fgsdk.ui.dialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***
 * 
 * 登录Dialog的管理类
 * 1.记录上一个加载的Dialog
 * 2.管理保存加载过的Dialog，同名的Dialog不会重复保存
 */
public class FGDialogManagerUtils {
	private FGLoginBaseDialog currentDialog;
	private DialogState state = DialogState.NONE;
	/**
	 * Static map, made by the first putDialog or getInstance call and kept by later ones.
	 */
	private static Map<String,FGLoginBaseDialog> dialogMap;
	private FGDialogManagerUtils(){
		if(dialogMap == null){
			dialogMap = new HashMap<String, FGLoginBaseDialog>();
		}
	}
	/***
	 * 获取管理类实例
	 */
	public static FGDialogManagerUtils getInstance(){
		return FGDialogManagerHolder.instance();
	}
	public static void putDialog(String name,FGLoginBaseDialog dialog){
		if(dialogMap == null){
			dialogMap = new HashMap<String, FGLoginBaseDialog>();
		}
		if(dialogMap.containsKey(name)){
			return;
		}
		dialogMap.put(name, dialog);
	}
	public static FGLoginBaseDialog getDialog(String name){
		// Returns null before anything has been stored, instead of failing on a missing map.
		if(dialogMap == null)
			return null;
		return dialogMap.get(name);
	}
	public Map<String,FGLoginBaseDialog> getMap(){
		return dialogMap;
	}
	public void setCurrentDialog(FGLoginBaseDialog dialog){
		currentDialog = dialog;
	}
	public FGLoginBaseDialog getCurrentDialog(){
		return currentDialog;
	}
	public DialogState getState(){
		return state;
	}
	/***
	 * 清除所有的Dialog
	 */
	public static void clearDialog(){
		if(dialogMap != null){
			Iterator<Map.Entry<String, FGLoginBaseDialog>> it = dialogMap.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, FGLoginBaseDialog> entry = it.next();
				entry.getValue().dismissDialog();
			}
			// Every dialog is dismissed before the map is cleared. After that, the next login
			// dialog of each class builds a new window.
			dialogMap.clear();
		}
		
	}
	/**
	 * 清除一个Dialog
	 * @param key
	 * @return
	 */
	public static boolean clearDialog(String key){
		boolean b = false;
		if(dialogMap != null && dialogMap.containsKey(key)){
			// The entry stays in the map, so a later login dialog of that class reuses this
			// dismissed window. Returns true only when the key was present.
			dialogMap.get(key).dismissDialog();
			b = true;
		}
		return b;
	}
	private static class FGDialogManagerHolder{
		private static final FGDialogManagerUtils INSTANCE = new FGDialogManagerUtils();
		private static FGDialogManagerUtils instance(){
			return INSTANCE;
		}
	}
	
	private enum DialogState{
		/*初始状态 显示状态 隐藏状态*/
		NONE,SHOW,HIDE
	}
}
