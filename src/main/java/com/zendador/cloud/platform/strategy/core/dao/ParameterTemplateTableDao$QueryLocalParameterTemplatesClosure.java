/*
 * Lets an AspectJ around advice proceed into queryLocalParameterTemplates. It unpacks the captured
 * state into the static doQueryLocalParameterTemplates and returns that result unchanged.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the original queryLocalParameterTemplates body
public class ParameterTemplateTableDao$QueryLocalParameterTemplatesClosure extends AroundClosure 
{ 
	public ParameterTemplateTableDao$QueryLocalParameterTemplatesClosure(Object[] arguments) { super(arguments); } 

	@Override
	public Object run(Object[] args) {
		// The args parameter is ignored. state must hold the dao, category and JoinPoint at
		// indexes 0 to 2.
		Object[] state = this.state;
		ParameterTemplateTableDao dao = (ParameterTemplateTableDao)state[0];
		ParameterTemplateCategory category = (ParameterTemplateCategory)state[1];
		return ParameterTemplateTableDao.doQueryLocalParameterTemplates(dao,category,(JoinPoint) state[2]);
	}
}
