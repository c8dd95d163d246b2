/*
 * Exposes REST endpoints for running Groovy scripts and for browsing the script beans that
 * implement IUserScript. executeScript and testScript both refuse callers whose current user is
 * not an admin; executeScript runs the text itself, and testScript hands the request to the
 * inherited service. getImplClasses lists the class names of the IUserScript beans found in the
 * Spring context. getMethodsByName then reflects over one such class and returns only its public
 * methods that return a Set, together with their parameters and any Description texts.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.interfaces.IUserScript;
import com.branovik.bpmx.core.persistence.entity.SysScriptEntity;
import com.branovik.bpmx.core.service.SysScriptService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.TestScriptVO;
import com.branovik.bpmx.rt.core.annotation.Description;
import com.branovik.bpmx.rt.vo.MethodParamVO;
import com.branovik.bpmx.rt.vo.SysMethodVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：人员脚本控制器
 * </pre>
 */
@Tag(name = "人员脚本控制器")
@RestController
@RequestMapping("/sysScript/v1/")
public class SysScriptController extends BpmxController<SysScriptService, SysScriptEntity> {
	/**
	 * Compared with the canonical name of each method's return type, so only methods declared to
	 * return java.util.Set are listed.
	 */
	private static final String SET_CLASS_NAME ="java.util.Set";
	@Resource
	GroovyScriptEngine groovyScriptEngine;

	/**
	 * 说明：执行脚本
	 * @param script
	 * @return
	 * @throws Exception
	 */
	@PostMapping("executeScript")
	@Operation(summary = "执行脚本", description = "执行脚本")
	public CommonResult<Object> executeScript(@RequestBody String script) throws Exception {
		// The admin check comes before the script is touched, so a non-admin never reaches the
		// engine.
		if (!ContextUtil.getCurrUser().isAdmin()) {
			return CommonResult.error("只有管理员可以执行脚本");
		}
		Object obj = null;
		try {
			// The script gets an empty binding map, so it sees no predefined variables; whatever
			// the script evaluates to is returned as the data.
			obj = groovyScriptEngine.executeObject(script, new HashMap<>(16));
			return new CommonResult<Object>(true,"执行成功！",obj);
		} catch (Exception e) {
			// Any failure in the script gives this same fixed message, and the exception's own
			// details are not returned to the caller.
			return CommonResult.error("执行失败，请检查脚本！");
		}
	}





	@GetMapping("getImplClasses")
	@Operation(summary = "根据指定的接口或基类获取实现类列表", description = "根据指定的接口或基类获取实现类列表")
	public List<String> getImplClasses() throws Exception {
		List<String> beanNames = new ArrayList<>();
		// Returns a map from bean name to bean instance, and only the instances are used.
		Map<String, IUserScript> beansOfType = SpringUtil.getBeansOfType(IUserScript.class);
		for (Object obj : beansOfType.values()) {
			String name = obj.getClass().getName();
			// 签名包含$$ 去除当前名字
			int pos = name.indexOf("$$");
			// Proxy classes carry a generated suffix after "$$", which is cut off: "a.B$$X$$1"
			// becomes "a.B". A name that starts with "$$" (pos 0) is kept whole.
			if (pos > 0) {
				name = name.substring(0, name.indexOf("$$"));
			}
			beanNames.add(name);
		}
		return beanNames;
	}


	@GetMapping("/getMethodsByName")
	@Operation(summary = "通过类名获取类的所有方法", description = "通过类名获取类的所有方法")
	public List<SysMethodVO> getMethodsByName(@Parameter(name = "className", description = "类名", required = true, in = ParameterIn.QUERY) @RequestParam String className) throws Exception {
		return getMethodsByClassName(className);
	}

	@PostMapping("/testScript")
	@Operation(summary = "测试脚本", description = "测试脚本")
	public CommonResult<Object> testScript(@RequestBody TestScriptVO param) throws Exception {
		if (!ContextUtil.getCurrUser().isAdmin()) {
			return CommonResult.error("只有管理员可以执行脚本");
		}
		// Delegates to the service inherited from BpmxController, which builds the whole result.
		return bpmxBaseService.testScript(param);
	}



	private List<SysMethodVO> getMethodsByClassName(String className) throws Exception {
		List<SysMethodVO> vos = new ArrayList<>();
		// An unknown class name throws ClassNotFoundException, which propagates to the caller
		// instead of yielding an empty list.
		Class<?> t = Class.forName(className);
		// Only methods declared in this class itself are examined; inherited ones are not.
		Method[] methods = t.getDeclaredMethods();
		for (Method method : methods) {
			String returnType = method.getReturnType().getCanonicalName();
			// The modifiers must equal exactly PUBLIC, so a public static method (modifiers 9, not
			// 1) or a public final one is skipped.
			if (SET_CLASS_NAME.equals(returnType) && method.getModifiers() == Modifier.PUBLIC) {
				Description methodDesc = method.getAnnotation(Description.class);
				SysMethodVO methodVO = new SysMethodVO();
				if (methodDesc != null) {
					methodVO.setMethodDesc(methodDesc.value());
				}
				methodVO.setReturnType(returnType);
				methodVO.setMethodName(method.getName());
				// 参数
				List<MethodParamVO> params = new ArrayList<>();
				java.lang.reflect.Parameter[] paraArr = method.getParameters();
				for(int i = 0; i < paraArr.length; i++) {
					java.lang.reflect.Parameter para = paraArr[i];
					Description paramDesc = para.getAnnotation(Description.class);
					// Real parameter names appear only if the class was compiled with -parameters;
					// otherwise they read arg0, arg1 and so on.
					MethodParamVO methodParamVO = new MethodParamVO(para.getName(), para.getType().getCanonicalName());
					if (paramDesc != null) {
						methodParamVO.setParaDesc(paramDesc.value());
					}
					params.add(methodParamVO);
				}
				methodVO.setParams(params);
				vos.add(methodVO);
			}
		}
		return vos;
	}

}
