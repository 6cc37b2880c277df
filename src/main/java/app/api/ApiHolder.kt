/*
 * Reading apiService before it is assigned throws UninitializedPropertyAccessException.
 */
package app.api

import service.ApiService

// Holds the REST service for the data sources built around it.
class ApiHolder {
    lateinit var apiService: ApiService
}
