package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext;

/**
 * <p>
 * Interface to be implemented by all service requests, in order to benefit from {@link IServiceContextService} utilities.
 * </p>
 * <p>
 * The idea is to:
 * <ul>
 * <li>declare an {@code enum} that will hold your service parameters</li>
 * <li>implement the {@link #getParamName()} method in an expected {@code enum} value
 * <li>declare {@code final} {@code Class<?>} fields in the enum e.g. {@code private final Class<?> type;}
 * <li>declare and implement {@link #getParamType()} method, which returns the value of the {@code type} field</li>
 * <li>instantiate you enum in the {@code Service} or inside the servlet implementation; you can use the
 * {@link IServiceContextService#getParameters(com.aquima.interactions.portal.IServiceContext, Class, java.util.List)} method as following:
 * {@code myImpl.doStuff(serviceContextService.getParameters(serviceContext, MyParams.class, Arrays.asList(MyParams.values())));}</li>
 * </ul>
 *
 */
public interface IServiceContextParam {

    /**
     * Looked up with IServiceContext.getParameter. Two constants sharing a name receive the same
     * value.
     */
    String getParamName();

    /**
     * Raw Class here. Implementations such as PdfFormFillerParam narrow it to Class<?>.
     */
    Class getParamType();
}
