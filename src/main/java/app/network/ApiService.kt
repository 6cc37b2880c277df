/*
 * Alias: app.network.ApiService is the same type as service.ApiService.
 */
package app.network

typealias ApiService = service.ApiService
