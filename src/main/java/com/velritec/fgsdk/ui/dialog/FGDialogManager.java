/*
 * Single shared registry that maps names to FGDialog instances and keeps a current-dialog
 * reference. The instance is created when the holder class is first loaded, which happens on the
 * first getInstance call.
 */
package com.velritec.fgsdk.ui.dialog;

import java.util.HashMap;
import java.util.Map;

/***
 * 
 * Dialog的管理类
 * 1.记录上一个加载的Dialog
 * 2.管理保存加载过的Dialog，同名的Dialog不会重复保存
 */
public class FGDialogManager {
	private FGDialog currentDialog;
	private DialogState state = DialogState.NONE;
	private Map<String,FGDialog> dialogMap;
	private FGDialogManager(){
		dialogMap = new HashMap<String, FGDialog>();
	}
	/***
	 * 获取管理类实例
	 */
	public static FGDialogManager getInstance(){
		// Every call returns the one manager, so dialogs stored through one call are read by the next.
		return FGDialogManagerHolder.instance();
	}
	public void putDialog(String name,FGDialog dialog){
		if(dialogMap == null){
			dialogMap = new HashMap<String, FGDialog>();
		}
		// The first dialog stored under a name is kept, and a later put with the same name is
		// ignored.
		if(dialogMap.containsKey(name)){
			return;
		}
		dialogMap.put(name, dialog);
	}
	public FGDialog getDialog(String name){
		return dialogMap.get(name);
	}
	/**
	 * Returns the live map, so changes made through it change the registry.
	 */
	public Map<String,FGDialog> getMap(){
		return dialogMap;
	}
	public void setCurrentDialog(FGDialog dialog){
		currentDialog = dialog;
	}
	public FGDialog getCurrentDialog(){
		return currentDialog;
	}
	/**
	 * Nothing here assigns state, so this always returns NONE.
	 */
	public DialogState getState(){
		return state;
	}
	
	private static class FGDialogManagerHolder{
		private static final FGDialogManager INSTANCE = new FGDialogManager();
		private static FGDialogManager instance(){
			return INSTANCE;
		}
	}
	
	private enum DialogState{
		/*初始状态 显示状态 隐藏状态*/
		NONE,SHOW,HIDE
	}
}
