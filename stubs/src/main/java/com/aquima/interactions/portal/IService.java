// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

public interface IService {
    IServiceResult handle(IServiceContext serviceContext);
}
