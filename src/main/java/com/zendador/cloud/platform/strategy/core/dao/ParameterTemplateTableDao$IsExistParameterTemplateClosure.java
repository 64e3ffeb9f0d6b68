/*
 * Lets an AspectJ around advice proceed into the isExistParameterTemplate logic. It unpacks the
 * values captured in state and calls the static doIsExistParameterTemplate, then boxes the boolean
 * result.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around closure that runs the original isExistParameterTemplate body
public class ParameterTemplateTableDao$IsExistParameterTemplateClosure extends AroundClosure 
{ 
	public ParameterTemplateTableDao$IsExistParameterTemplateClosure(Object[] arguments) { super(arguments); } 

	@Override
	public Object run(Object[] args) {
		// The args parameter is ignored. state must hold the dao, template name, category and
		// JoinPoint at indexes 0 to 3, or the casts fail.
		Object[] state = this.state;
		ParameterTemplateTableDao dao = (ParameterTemplateTableDao)state[0];
		String templateName = (String)state[1];
		ParameterTemplateCategory category = (ParameterTemplateCategory)state[2];
		return Conversions.booleanObject(ParameterTemplateTableDao.doIsExistParameterTemplate(dao,templateName,category,(JoinPoint) state[3]));
	}
}
